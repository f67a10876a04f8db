/*
 * Immutable carrier of one name string, set in the constructor and read back through getName.
 */
package com.velvafen.wallpaper.bean.eventbus;

public class OrderSelectEvent {

    private String name;

    public OrderSelectEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
