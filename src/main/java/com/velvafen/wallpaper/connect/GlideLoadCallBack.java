/*
 * Callback reporting true when GlideHelper finishes an image load and false when the load fails.
 */
package com.velvafen.wallpaper.connect;

public interface GlideLoadCallBack {
    void onResult(boolean isSuccess);
}
