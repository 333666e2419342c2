/*
 * Carries one customer's follow-up count for a report as read-only state.
 */
package com.galdetec.entity;

/**
 * The follow-up count of one customer in a report.
 */
public class UserVisitStat extends BaseEntity {

    private int customerId;
    private String customerName;
    /**
     * The count is text, so parse it, for example with Integer.parseInt, before summing.
     */
    private String traceNum;
    private String statusName;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getTraceNum() {
        return traceNum;
    }

    public String getStatusName() {
        return statusName;
    }
}
