/*
 * Integer request codes for starting activities and matching their returned results.
 */
package com.velvafen.wallpaper.utils;

public class RequestCode {
    public static final int ONLINE_DIY = 1001;
}
