package com.gartetor.superlibhubei.changjiang.bean;

public class Table {
    /**
     * Every field is a plain String, and no format is checked here.
     */
    public String name;
    public String birthday;
    public String sex;
    public String telenum;
    public String specialty;//特长
    public String profession ;//职业
    public String educational;//学历
    public String recommendedbooks;
    public String proposal;
}
