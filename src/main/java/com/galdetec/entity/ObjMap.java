package com.galdetec.entity;

/**
 * The map information sent to the server by MapApi.
 */
public class ObjMap extends BaseEntity {

    private String latitude;
    private String longitude;
    private String address;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
