/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.galdetec.entity;

public class Video {

}
