/*
 * Plain record for one comment entry, with its text, area, group and reply fields.
 */
package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 评论
 */
public class Comment {
    public String id;//id值
    public String time;
    public String commenttext;//评论内容
    public String area;
    public String commentgroupid;//评论的组别号
    public String replaycontext;//对评论进行回复，无时为空
    public String msg;
}
