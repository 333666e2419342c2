/*
 * Empty subclass of BaseManage that declares no members of its own.
 */
package com.galdetec.common;

public class LocationManage extends BaseManage {

}
