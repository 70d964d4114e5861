package com.gartetor.superlibhubei.changjiang.bean;

public class Report {
    public String title;//主题
    public String synopsis;//简介
    /**
     * This id is an int, unlike the long ids in Video and Advert.
     */
    public int id;//页面ID
    public String content;
}
