/*
 * Reads the device's external image store through a ContentResolver and either groups images into
 * folder albums or maps a file path back to a content URI. getImageGroup walks every image row,
 * newest first. For each row it calls getImage to find an existing group with the same folder
 * name, so the group list being built is the only state the two methods share. getUri works on its
 * own and looks up the MediaStore row ID for one path. Both methods catch exceptions and print
 * them; getImageGroup then returns the groups built so far, and getUri returns null.
 */
package com.velvafen.wallpaper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvafen.wallpaper.bean.ImageGroup;
import com.velvafen.wallpaper.bean.Photo;
import com.jie.tool.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumUtil {

    /**
     * Groups are keyed only by the parent folder's name, so /a/Camera and /b/Camera merge into one
     * group. Rows arrive newest first, so each group's top image is its most recently modified
     * qualifying file, and groups are ordered by their newest image. An exception mid-scan returns
     * whatever groups exist at that point.
     */
    public static List<ImageGroup> getImageGroup(Context context) {
        List<ImageGroup> imageGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            // 查询所有图片，按修改时间倒序
            cursor = contentResolver.query(imageUri, null,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor yields an empty list instead of an exception.
            if (cursor == null) return imageGroups;
            while (cursor.moveToNext()) {
                // 获取图片的路径
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                // 获取该图片的父路径名
                String folderName = new File(path).getParentFile().getName();
                // The lookup runs before the size check and gives null when no group exists yet
                // for this folder name, which selects the branch below.
                List<Photo> image = getImage(folderName, imageGroups);
                // Only files larger than 100 * 1024 = 102400 bytes are kept, so a 90 KB file is
                // skipped and cannot start a group. A missing file reports length 0 and is skipped
                // too.
                if (new File(path).length() > 100 * 1024) {
                    if (image == null) {
                        image = new ArrayList<>();
                        image.add(new Photo(path));
                        ImageGroup imageGroup = new ImageGroup();
                        imageGroup.setFolderName(folderName);
                        imageGroup.setTopImagePath(path);
                        imageGroup.setImage(image);
                        imageGroups.add(imageGroup);
                        // The new group already holds this photo, so the append below is skipped
                        // to avoid adding it twice.
                        continue;
                    }
                    image.add(new Photo(path));
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return imageGroups;
    }

    /**
     * Does a linear, case-sensitive scan by folder name, and the first match wins. Returns null
     * for an empty name or an empty group list.
     */
    private static List<Photo> getImage(String folderName, List<ImageGroup> imageGroups) {
        if (StringUtil.isEmpty(folderName)) return null;
        if (imageGroups.size() <= 0) return null;
        for (ImageGroup im : imageGroups) {
            if (im.getFolderName().equals(folderName)) {
                return im.getImage();
            }
        }
        return null;
    }

    /**
     * 通过图片路径得到图片的uri
     */
    public static Uri getUri(Context context, String path) {
        // Any exception during lookup, including one from the query or cursor, makes the method
        // return null.
        Uri uri;
        try {
            if (path == null) return null;
            // Percent-escapes are decoded first, so a path containing %20 matches the stored path
            // that has a space.
            path = Uri.decode(path);
            ContentResolver cr = context.getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.Media.DATA).append("=")
                    .append("?")
                    .append(")");
            // Matches the DATA column exactly, with the path bound as the selection argument and
            // only _ID fetched.
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    buff.toString(),
                    new String[]{path},
                    null);
            int id = 0;
            int idColumn = 0;
            cur.moveToFirst();
            // If several rows match, the loop leaves the ID of the last one in id.
            while (!cur.isAfterLast()) {
                idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
                id = cur.getInt(idColumn);
                cur.moveToNext();
            }
            cur.close();
            // An ID of 0 is treated as no match, since id starts at 0 and stays 0 for an empty
            // cursor.
            if (id == 0) return null;
            // The URI is the external images base with the ID appended, e.g. ID 42 ends in
            // /media/42.
            uri = Uri.parse("content://media/external/images/media/" + id);
            if (uri == null) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return uri;
    }

}
