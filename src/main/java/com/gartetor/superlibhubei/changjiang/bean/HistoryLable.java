/*
 * Pairs one year with the count stored alongside it, plus an id.
 */
package com.gartetor.superlibhubei.changjiang.bean;

/**
 * 年份及对应的数量
 */
public class HistoryLable {
    public int id;
    public String year;
    public int count;
}
