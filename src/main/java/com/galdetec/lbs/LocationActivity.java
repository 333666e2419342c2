package com.galdetec.lbs;

/**
 * 显示 地图 -文本: the current place, opened with no extras (MainUtil.onStarMapCurrentTude). It is the
 * map screen without a TAB, which locates once and shows the address.
 */
public class LocationActivity extends LocationOverlayActivity {
}
