package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 接口返回结构，table2为整数列表
 */
public class Result1<T1> {
    public Head head;
    /**
     * Same shape as Result2, with table2 fixed to a list of Integer.
     */
    public Body<T1,Integer> body;
}
