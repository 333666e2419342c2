/*
 * Adds nothing to BaseEntity and only gives it a distinct type.
 */
package com.galdetec.entity;

public class Voice extends BaseEntity{

}
