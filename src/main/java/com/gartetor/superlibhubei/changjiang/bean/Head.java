package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 返回值信息
 */
public class Head {
    /**
     * errorcode is an int, next to the message text.
     */
    public int errorcode;
    public String errormsg;//错误信息 或 "success"
}
