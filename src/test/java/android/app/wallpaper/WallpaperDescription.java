package android.app.wallpaper;

/** Host fix: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, absent on SDK 35. */
public class WallpaperDescription {
}
