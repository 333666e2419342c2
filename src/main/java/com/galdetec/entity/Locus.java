/*
 * Carries one day's date, city, count and tasks, and can pass between screens as a Parcelable.
 * writeToParcel writes date, city and count as strings and then the tasks as one serialized
 * ArrayList, and CREATOR reads them back in that same order. A new field has to go in at the same
 * place on both sides.
 */
package com.galdetec.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sign-ins and submissions of one day, as the track screens list them.
 */
public class Locus extends BaseEntity implements Parcelable {

    /** epoch seconds as text */
    private String date;
    private String city;
    private String count;
    /**
     * null until set; getInstructions returns the held list itself.
     */
    private List<Task> instructions;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Task> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<Task> instructions) {
        this.instructions = instructions;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The tasks go in as one serialized list, since Task is Serializable and not Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(city);
        dest.writeString(count);
        // Copying into an ArrayList makes the written list serializable whatever list type was
        // set; null is written as null and reads back as null.
        dest.writeSerializable(instructions == null ? null : new ArrayList<Task>(instructions));
    }

    public static final Parcelable.Creator<Locus> CREATOR = new Parcelable.Creator<Locus>() {
        // readSerializable returns Object, so the cast is unchecked, and a wrong element type
        // would only fail when an element is used as a Task.
        @SuppressWarnings("unchecked")
        @Override
        public Locus createFromParcel(Parcel source) {
            Locus locus = new Locus();
            locus.date = source.readString();
            locus.city = source.readString();
            locus.count = source.readString();
            locus.instructions = (List<Task>) source.readSerializable();
            return locus;
        }

        @Override
        public Locus[] newArray(int size) {
            return new Locus[size];
        }
    };
}
