package com.galdetec.entity;

/**
 * A department of the company.
 */
public class Department extends BaseEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
