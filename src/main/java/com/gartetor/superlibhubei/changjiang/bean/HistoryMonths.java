/*
 * Carries the months string returned for a chosen year.
 */
package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 根据年份选择期刊时返回的月份
 */
public class HistoryMonths {
    public String months;
}
