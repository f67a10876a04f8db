/*
 * Robolectric tests of the local-album screens. A ContentProvider registered under the authority
 * media answers queries from a static list of files written into a temporary folder. The tests
 * drive MainActivity's local tab, LocalListActivity and LocalDetailActivity. They check that
 * storage permissions come before any query, how photos are grouped into albums with names, counts
 * and covers, and the intents for the list, the detail page and UCrop. They also check that a crop
 * result becomes the system wallpaper.
 */
package com.velvafen.wallpaper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.jie.tool.util.LibSPUtil;
import com.velvafen.wallpaper.activity.LocalDetailActivity;
import com.velvafen.wallpaper.activity.LocalListActivity;
import com.velvafen.wallpaper.activity.MainActivity;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.fragment.PhotoLocalFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalTest extends AppTest {
    /**
     * rows and queries are static because Robolectric creates the provider instance itself and it
     * has no reference to the test; store resets both before each test.
     */
    static final List<String> rows = new ArrayList<>();
    static int queries;
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /** Stands in for the phone's media store: rows in the order written (oldest first), _id = place + 1. */
    public static class Store extends ContentProvider {
        /**
         * Returns _id and _data columns. Only the exact sort date_modified DESC reverses the order
         * to newest first. A selection argument keeps just the row whose path equals args[0],
         * which is how a path is turned into its _id.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            queries++;
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            boolean desc = "date_modified DESC".equals(sort);
            for (int n = rows.size(), i = 0; i < n; i++) {
                // k is always the row's index in rows, so the _id does not depend on the order;
                // with 7 rows and DESC, i = 0 gives k = 6 and _id 7.
                int k = desc ? n - 1 - i : i;
                if (args == null || rows.get(k).equals(args[0])) c.addRow(new Object[]{k + 1, rows.get(k)});
            }
            return c;
        }

        /**
         * Only query serves data: insert returns null, and delete and update report no rows
         * changed.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void store() throws Exception {
        // Clearing the shared state stops one test from seeing another's rows or query count.
        rows.clear();
        queries = 0;
        Robolectric.buildContentProvider(Store.class).create("media");
        // oldest first: Download 3 (a/ and b/), Camera 2 (newest overall), 102400 bytes and Small/ do not count
        write("a/Download/1", 102401, 0xFF0000);
        write("b/Download/2", 200000, 0x00FF00);
        write("Camera/3", 150000, 0x00FF00);
        write("a/Download/4", 150000, 0x0000FF);
        write("b/Download/5", 102400, 0xFFFFFF);
        write("Small/6", 2000, 0xFFFFFF);
        write("Camera/7", 150000, 0xFFFF00);
    }

    /**
     * Arrays.copyOf pads the JPEG with zero bytes or cuts it to exactly size bytes, giving each
     * file a chosen length. Each path is appended to rows, so its _id is its order of writing.
     */
    private String write(String name, int size, int rgb) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), Arrays.copyOf(jpeg(30, 40, rgb), size));
        rows.add(f.getPath());
        return f.getPath();
    }

    private MainActivity main() {
        LibSPUtil.getInstance().put("order_init", false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the local tab and running 100 ms lets the local fragment start and either ask
        // for permissions or query.
        a.findViewById(R.id.local_layout).performClick();
        run(100);
        return a;
    }

    /**
     * Finds the local fragment among the activity's fragments; get throws if none is there.
     */
    private static PhotoLocalFragment local(MainActivity a) {
        return (PhotoLocalFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoLocalFragment).findFirst().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    /**
     * Idling first runs pending layout, because findViewHolderForAdapterPosition returns null for
     * a position not laid out yet, and this would then throw.
     */
    private static View item(Activity a, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The top image's colour (coarse), -1 while not loaded. */
    private static int colour(View item) {
        Drawable d = ((ImageView) item.findViewById(R.id.item_image)).getDrawable();
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) & 0xC0C0C0 : -1;
    }

    @Test
    public void localAlbums() throws Exception {
        MainActivity a = main();
        // Without granted permissions, the fragment asks for both storage permissions and makes no
        // query.
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, queries);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The result is delivered by hand with request code 1001, and the all-zero array means
        // both permissions were granted.
        local(a).onRequestPermissionsResult(1001, PERMS, new int[2]);
        assertTrue(await(() -> list(a).getAdapter().getItemCount() == 2));
        // Selecting the tab again must not query again, so the count stays at one.
        a.findViewById(R.id.local_layout).performClick();
        run(100);
        assertEquals(1, queries);

        item(a, 0).findViewById(R.id.item_image).performClick();
        // open starts the sent intent's activity, as the system would.
        LocalListActivity l = open(nextStarted());
        assertEquals("Download", ((TextView) l.findViewById(R.id.lib_title)).getText().toString());
        assertEquals(3, ((StaggeredGridLayoutManager) list(l).getLayoutManager()).getSpanCount());
        // The three counted Download photos are 1, 2 and 4, from both the a and b folders.
        assertEquals(3, list(l).getAdapter().getItemCount());
        item(l, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(LocalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        // Photo 1 of the list, b/Download/2, is also rows index 1, so the whole list travels with
        // the position.
        assertEquals(rows.get(1), ((List<Photo>) detail.getSerializableExtra("photo")).get(1).getUrl());
    }

    @Test
    public void albumRules() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        MainActivity a = main();
        // Glide loads covers asynchronously, so the wait covers both rows and both images.
        assertTrue(await(() -> list(a).getAdapter().getItemCount() == 2 && colour(item(a, 0)) >= 0 && colour(item(a, 1)) >= 0));
        View download = item(a, 0), camera = item(a, 1);
        assertEquals("下载", text(download, R.id.name));
        assertEquals("-3-", text(download, R.id.count));
        // Each cover is the album's newest counted photo: blue from a/Download/4 rather than the
        // later but excluded file 5, and yellow from Camera/7.
        assertEquals(0x0000C0, colour(download));
        assertEquals("相机", text(camera, R.id.name));
        assertEquals("-2-", text(camera, R.id.count));
        assertEquals(0xC0C000, colour(camera));
    }

    @Test
    public void permissionDenied() {
        MainActivity a = main();
        // A value of -1 is a denied permission; a toast then points to the settings, and nothing
        // is queried or listed.
        local(a).onRequestPermissionsResult(1001, PERMS, new int[]{-1, -1});
        run(200);
        assertEquals("请进入" + a.getString(R.string.app_name) + "权限设置打开手机识别、储存权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, queries);
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    /**
     * The list is passed as an ArrayList so it can go into the intent as a Serializable extra.
     */
    private LocalDetailActivity detail(String... paths) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (String p : paths) photos.add(new Photo(p));
        return open(new Intent(RuntimeEnvironment.getApplication(), LocalDetailActivity.class)
                .putExtra("position", 0).putExtra("photo", (ArrayList<Photo>) photos));
    }

    @Test
    public void localDetail() throws Exception {
        LocalDetailActivity d = detail(rows.get(0), rows.get(3));
        ((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(1);
        run(100);
        View bar = d.findViewById(R.id.action_bar);
        // After the switch, the second fragment holds page 1; tapping its photo toggles the action
        // bar off and then on.
        d.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.photoView).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        d.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.photoView).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The current photo, rows index 3, is looked up in the store and sent to UCrop as its
        // content URI with _id 4, at a 9:16 ratio with the bottom controls hidden.
        d.findViewById(R.id.wallpaper).performClick();
        Intent crop = nextStarted();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/external/images/media/4"), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(16f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertTrue(crop.getBooleanExtra(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false));

        // The crop output is a 30x40 JPEG file, so the wallpaper set from it must be 30 pixels
        // wide.
        File out = new File(write("out.jpg", 3000, 0x00FF00));
        shadowOf(d).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out)));
        WallpaperManager wm = WallpaperManager.getInstance(d);
        assertTrue(await(() -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(30, shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void cropErrors() throws Exception {
        // The first path has no row in the store, so no content URI is found: an error toast
        // appears and no crop is started.
        LocalDetailActivity d = detail(tmp.getRoot() + "/Unknown/x.jpg", rows.get(0));
        d.findViewById(R.id.wallpaper).performClick();
        run(100);
        assertEquals("出错啦，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(1);
        d.findViewById(R.id.wallpaper).performClick();
        // The toasts are reset first, so the next check sees the toast caused by
        // UCrop.RESULT_ERROR and not the earlier one.
        ShadowToast.reset();
        shadowOf(d).receiveResult(nextStarted(), UCrop.RESULT_ERROR, new Intent());
        run(100);
        assertEquals("出错啦，请重试", ShadowToast.getTextOfLatestToast());
    }
}
