package com.velvafen.wallpaper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A local album: its folder name, the path of its cover photo and its photos.
 */
public class ImageGroup implements Serializable {

    private String folderName;
    /**
     * Set separately from image; nothing here ties it to an entry of that list.
     */
    private String topImagePath;
    /**
     * Photo is Serializable, so the group fits in an Intent or Bundle when the list type is
     * serializable too.
     */
    private List<Photo> image;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public List<Photo> getImage() {
        return image;
    }

    public void setImage(List<Photo> image) {
        this.image = image;
    }
}
