/*
 * Holds string key names for user settings; each constant's value is its literal key, such as
 * order_init.
 */
package com.velvafen.wallpaper.utils;

public class UserSettings {
    public static final String UPDATE_INFO = "updateInfo";

    public static final String ORDER_INIT = "order_init";
    public static final String ORDER_SELECTED = "order_selected";
    public static final String ORDER_UNSELECTED = "order_unselected";

    public static final String OPEN_SOUND = "open_sound";
    public static final String DOWNLOAD_POSITION = "download_position";
}
