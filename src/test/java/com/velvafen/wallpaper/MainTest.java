/*
 * Exercises MainActivity: opening and closing the drawer, and the rows that switch a three-page
 * ViewPager along with the title, the right-hand text and the icons. It also covers back-to-exit
 * and the online page's category pager. start writes the two LibSPUtil keys before building the
 * activity, so each test chooses the subscribed categories and their order. Icons are compared by
 * the resource id Robolectric records when a drawable is created. The paused main looper is
 * advanced explicitly with idleFor, so slides and delayed posts run only when a test asks.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jie.tool.util.LibSPUtil;
import com.velvafen.wallpaper.activity.MainActivity;
import com.velvafen.wallpaper.activity.OnlineListActivity;
import com.velvafen.wallpaper.activity.OrderActivity;
import com.velvafen.wallpaper.fragment.PhotoOnlineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainTest extends AppTest {

    private MainActivity a;

    private void start(String... order) {
        // Written before the activity is built, so its first layout already uses this list; Gson
        // turns ("星空", "美女") into ["星空","美女"].
        LibSPUtil.getInstance().put("order_init", false);
        LibSPUtil.getInstance().put("order_selected", new com.google.gson.Gson().toJson(order));
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    private static void idleFor(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every message due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Robolectric draws no frames: one frame after the slide's time ends the drawer's slide. */
    private void click(int id, DrawerLayout drawer) {
        click(id);
        idleFor(1000);
        // computeScroll steps the drawer's scroller once; after 1000 ms idle the slide's time has
        // passed, so this one step settles it, and idleFor(0) runs whatever it posts.
        drawer.computeScroll();
        idleFor(0);
    }

    private static int res(View v) {
        // Takes an ImageView's own drawable when it has one, otherwise the view's background, and
        // returns the resource id that drawable was created from.
        return shadowOf(v instanceof ImageView && ((ImageView) v).getDrawable() != null
                ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    private int res(int id) {
        return res(a.findViewById(id));
    }

    private String text(int id) {
        TextView v = a.findViewById(id);
        // A hidden view reads as null, so "not shown" can be asserted with a null, as for the
        // right-hand text on pages 1 and 2.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private void assertPage(int row, int page, String title, String right, int... icons) {
        click(row);
        assertEquals(page, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(title, text(R.id.lib_title));
        assertEquals(right, text(R.id.lib_right_text));
        // Icons are checked in the order online, local, more; in each expected set only the
        // current row uses its _select drawable.
        assertArrayEquals(icons, new int[]{res(R.id.online), res(R.id.local), res(R.id.more)});
    }

    @Test
    public void mainScreen() throws Exception {
        start("星空");
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        View menu = a.findViewById(R.id.menu);
        // Each toggle goes through the settling helper, so the drawer is at rest before
        // isDrawerOpen or isDrawerVisible is read.
        click(R.id.actionbar_left_btn, drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        click(R.id.actionbar_left_btn, drawer);
        assertFalse(drawer.isDrawerVisible(menu));
        click(R.id.actionbar_left_btn, drawer);
        // Picking a row while the drawer is open must both close the drawer and move the pager to
        // page 2.
        click(R.id.more_layout, drawer);
        assertFalse(drawer.isDrawerVisible(menu));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("更多功能", text(R.id.lib_title));
        assertNull(text(R.id.lib_right_text));
        // Page 0 shows 订阅 on the right, which opens OrderActivity; getBooleanExtra's default of
        // true makes a missing isLunch extra fail the check.
        click(R.id.online_layout);
        click(R.id.lib_right_text);
        Intent order = nextStarted();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertFalse(order.getBooleanExtra("isLunch", true));
        ViewPager pager = a.findViewById(R.id.viewpager); // a swipe does not turn the page
        long t = android.os.SystemClock.uptimeMillis();
        int[] xs = {300, 200, 100, 20, 10};
        // Action codes 0, 2, 2, 2, 1 are DOWN, MOVE, MOVE, MOVE, UP: a leftward drag from x 300 to
        // 10 in 20 ms steps, about 290 px in 80 ms.
        for (int i = 0; i < 5; i++) pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20,
                i == 0 ? 0 : i == 4 ? 1 : 2, xs[i], 200, 0));
        idleFor(1000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void rowsSwitchPageTitleAndIcons() {
        start("星空");
        assertPage(R.id.local_layout, 1, "本地图片", null,
                R.drawable.btn_online_normal, R.drawable.btn_local_select, R.drawable.btn_more_normal);
        assertPage(R.id.more_layout, 2, "更多功能", null,
                R.drawable.btn_online_normal, R.drawable.btn_local_normal, R.drawable.btn_more_select);
        assertPage(R.id.online_layout, 0, "在线壁纸", "订阅",
                R.drawable.btn_online_select, R.drawable.btn_local_normal, R.drawable.btn_more_normal);
    }

    @Test
    public void backLeavesOnlyOnSecondSoonPress() {
        start("星空");
        // The first press only toasts. The second press, 2100 ms later, does not finish, and a
        // third press 1500 ms after that does, so the exit window is longer than 1500 ms and no
        // longer than 2100 ms.
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        idleFor(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        idleFor(1500);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** The online page's category pager, on the given page; returns that page's view. */
    private View category(int page) {
        // Takes the first attached PhotoOnlineFragment; get() throws if there is none.
        Fragment online = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoOnlineFragment).findFirst().get();
        ViewPager pager = online.getView().findViewById(R.id.viewpager);
        // false skips the smooth scroll, so idleFor(0) is enough for the new page's child fragment
        // to resume.
        pager.setCurrentItem(page, false);
        idleFor(0);
        // The resumed child fragment is taken as the page now on screen.
        return online.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed()).findFirst().get().getView();
    }

    private static void assertDigits(View page, int... digits) {
        // The four views hold the current index's two digits and then the total's two. A value of
        // -1 means the view must be GONE; otherwise it must show the icon_count drawable for that
        // digit.
        int[] ids = {R.id.current1, R.id.current2, R.id.total1, R.id.total2};
        for (int i = 0; i < 4; i++) {
            View v = page.findViewById(ids[i]);
            assertEquals(digits[i] < 0 ? View.GONE : View.VISIBLE, v.getVisibility());
            if (digits[i] >= 0) assertEquals(v.getResources().getIdentifier(
                    "icon_count" + digits[i], "drawable", v.getContext().getPackageName()), res(v));
        }
    }

    @Test
    public void onlineCategories() throws Exception {
        start("星空", "美女");
        View page = category(1);
        assertEquals(R.drawable.image_gril_bg, res(page.findViewById(R.id.bg)));
        assertEquals(R.drawable.image_gril_title, res(page.findViewById(R.id.title)));
        // With two categories, page 1 reads 2 of 2: each number has one digit, so both
        // second-digit views are hidden.
        assertDigits(page, 2, -1, 2, -1);
        assertEquals(2, ((ViewPager) page.getParent()).getAdapter().getCount());
        category(0).findViewById(R.id.bg).performClick();
        Intent list = nextStarted();
        assertEquals(OnlineListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("星空", list.getStringExtra("photo_type"));
        // Checked again after returning to page 0, showing that the background follows the
        // category at that position.
        assertEquals(R.drawable.image_stars_bg, res(category(0).findViewById(R.id.bg)));
    }

    @Test
    public void twoDigitCounter() {
        // Twelve categories make the total two digits long.
        start("世界杯", "美女", "动漫", "明星", "风景", "湖景", "海景", "天空", "星空", "建筑", "萌宠", "植物");
        // Page 0 reads 1 of 12: the current number is a single 1, and the total is the digits 1
        // and 2.
        assertDigits(category(0), 1, -1, 1, 2);
        // Page 11 reads 12 of 12, with all four digit views shown.
        assertDigits(category(11), 1, 2, 1, 2);
    }
}
