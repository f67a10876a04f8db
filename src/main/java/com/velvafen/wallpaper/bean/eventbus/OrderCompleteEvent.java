/*
 * Empty marker class with no fields; receivers tell it apart only by its type.
 */
package com.velvafen.wallpaper.bean.eventbus;

public class OrderCompleteEvent {
}
