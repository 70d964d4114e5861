package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 接口返回结构
 */
public class Result2<T1,T2> {
    public Head head;
    /**
     * Both the head and the body stay null until assigned.
     */
    public Body<T1,T2> body;
}
