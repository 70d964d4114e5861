package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 请求接口结果
 */
public class Result {

    /**
     * Holds only the head. Any body in the response has no field here.
     */
    public Head head;
    public static final String URL = "http://api-server.example:9080/Cjjt_New/services/mh/";
}
