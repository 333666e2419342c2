package com.galdetec.entity;

import java.util.List;

/**
 * The follow-up records (visits) of one day.
 */
public class ObjSaleTrace extends BaseEntity {

    private String date;
    private List<Visit> traceList;

    public String getDate() {
        return date;
    }

    public List<Visit> getTraceList() {
        return traceList;
    }
}
