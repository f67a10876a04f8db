/*
 * Sorts image groups so the group whose getImage() has the larger size comes first; equal sizes
 * compare as 0.
 */
package com.velvafen.wallpaper.bean;

import java.util.Comparator;

public class ComparatorPhotoGroup implements Comparator<ImageGroup> {

    @Override
    public int compare(ImageGroup lhs, ImageGroup rhs) {
        return lhs.getImage().size() > rhs.getImage().size() ? -1 : lhs.getImage().size() < rhs.getImage().size() ? 1 : 0;
    }
}
