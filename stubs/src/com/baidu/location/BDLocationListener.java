/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK: the callback a
 * LocationClient hands each fix to, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
