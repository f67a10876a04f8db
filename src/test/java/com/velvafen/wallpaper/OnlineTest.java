/*
 * Opens the online photo list for one category and checks it end to end. It checks the item count
 * and the two-column grid, and that the photos arrive shuffled. It checks that each laid-out cell
 * fetches its thumbnail from the mock server, and that tapping a cell starts the detail screen
 * with the whole list. It also checks that an ad view keeps a parent after being bound twice. The
 * server field and the open, nextStarted and photoHost helpers are inherited; the activity's data
 * and all lists are read directly.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velvafen.wallpaper.activity.OnlineDetailActivity;
import com.velvafen.wallpaper.activity.OnlineListActivity;
import com.velvafen.wallpaper.adapter.OnlineAdapter;
import com.velvafen.wallpaper.bean.Photo;

import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

public class OnlineTest extends AppTest {

    /**
     * Passes the category as the photo_type extra and starts the screen through the inherited open
     * helper.
     */
    private OnlineListActivity list(String type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), OnlineListActivity.class).putExtra("photo_type", type));
    }

    private static List<String> urls(List<Photo> photos) {
        return photos.stream().map(Photo::getUrl).collect(Collectors.toList());
    }

    @Test
    public void onlineList() throws Exception {
        photoHost(0x3366cc);
        OnlineListActivity a = list("星空");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertEquals(145, rv.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        List<String> urls = urls(a.data);
        List<String> sorted = new ArrayList<>();
        for (int n = 1; n <= 145; n++) sorted.add("http://photos.example/星空/" + n + ".jpg");
        // Together these asserts say the list holds exactly the 145 numbered URLs but not in
        // numeric order; a list running 1.jpg, 2.jpg … 145.jpg would fail here.
        assertNotEquals(sorted, urls);
        assertEquals(new HashSet<>(sorted), new HashSet<>(urls));

        int shown = rv.getChildCount();
        assertTrue(shown > 1);
        Set<String> expected = new HashSet<>(), requested = new HashSet<>();
        // Only the first shown entries are expected, since the laid-out children are positions 0
        // to shown-1; each thumbnail URL is the photo URL plus the size suffix.
        for (int i = 0; i < shown; i++) expected.add("GET " + urls.get(i) + "@360w_1e_1c_1i.jpg HTTP/1.1");
        // Requests are compared as sets because cells load in any order, and each line is
        // URL-decoded so the Chinese path segment matches. takeRequest gives null after 10
        // seconds, which fails the loop instead of hanging it.
        while (requested.size() < shown) {
            RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(r);
            requested.add(URLDecoder.decode(r.getRequestLine(), "UTF-8"));
        }
        assertEquals(expected, requested);

        // The detail intent must carry the tapped position and the full list in its shuffled
        // order, not just the tapped photo.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(OnlineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        assertEquals(urls, urls((List<Photo>) detail.getSerializableExtra("photo")));

        OnlineAdapter adapter = (OnlineAdapter) rv.getAdapter();
        NativeExpressADView ad = new NativeExpressADView(a);
        a.all.add(0, ad);
        // The same ad view is bound at position 0 into two fresh holders, and the test requires it
        // to still have a parent afterwards, although the first holder took it first.
        for (int i = 0; i < 2; i++) adapter.bindViewHolder(adapter.createViewHolder(rv, 1), 0); // rebound in a new holder
        assertNotNull(ad.getParent());

        // A category that is not known still fills the list, with 100 items instead of 145.
        assertEquals(100, ((RecyclerView) list("未知").findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
