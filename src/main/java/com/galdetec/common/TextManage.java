/*
 * Declares an empty class with no fields or methods.
 */
package com.galdetec.common;

public class TextManage {
}
