package com.galdetec.entity;

/**
 * A location record sent to the server by LocationApi.
 */
public class Location extends BaseEntity {

}
