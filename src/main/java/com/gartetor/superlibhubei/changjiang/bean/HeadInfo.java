/*
 * Holds a user's nickname, level, watch time and comment count.
 */
package com.gartetor.superlibhubei.changjiang.bean;

public class HeadInfo {
    public String username;//昵称
    public String userlevel;//用户类别
    public String watchtime;
    public int commentnum;//评论数
}
