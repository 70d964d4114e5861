/*
 * Generic payload holding two lists whose element types the caller picks.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import java.util.List;

public class Body<T1,T2> {
    public List<T1> table1;
    public List<T2> table2;
}
