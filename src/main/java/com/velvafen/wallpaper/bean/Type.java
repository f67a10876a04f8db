/*
 * Serializable value pairing a category name with two int resource ids, one for a title image and
 * one for a background image, all replaceable through setters.
 */
package com.velvafen.wallpaper.bean;

import java.io.Serializable;

/**
 * Java serialization can write it as a whole because every field is a String or an int.
 */
public class Type implements Serializable{

    private String name;
    private int titleRes;
    private int bgRes;

    public Type(String name, int titleRes, int bgRes) {
        this.name = name;
        this.titleRes = titleRes;
        this.bgRes = bgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }
}
