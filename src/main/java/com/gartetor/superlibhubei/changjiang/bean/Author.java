/*
 * Holds a single author name for one result row.
 */
package com.gartetor.superlibhubei.changjiang.bean;

public class Author {
    public String author;
}
