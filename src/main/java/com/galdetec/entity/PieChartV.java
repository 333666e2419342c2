package com.galdetec.entity;

/**
 * One slice of the customer pie on the main screen: its ARGB colour, its label and its weight.
 * AChartExample draws the slices.
 */
public class PieChartV {

    private int color;
    private String name;
    private float value;

    public PieChartV(int color, String name, float value) {
        this.color = color;
        this.name = name;
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
