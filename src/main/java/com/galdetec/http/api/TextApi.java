/*
 * Declares an empty class with no fields, methods or superclass of its own.
 */
package com.galdetec.http.api;

public class TextApi {
}
