/*
 * Drives the category ordering screen on a fixed 360x740dp screen. In launch mode only the
 * right-hand 完成 may leave it. In edit mode taps move categories between the selected and
 * unselected groups and drags reorder the selected ones, and each change must reach the main
 * screen's category pager. The helpers read state two ways: from the saved order_selected and
 * order_unselected JSON lists, and from the grid's laid-out rows, which check compares. settle
 * runs the main looper for a simulated second after each click, tap or drag, so posted work and
 * animations finish before anything is read.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jie.tool.util.LibSPUtil;
import com.velvafen.wallpaper.activity.MainActivity;
import com.velvafen.wallpaper.activity.OrderActivity;
import com.velvafen.wallpaper.bean.Type;
import com.velvafen.wallpaper.fragment.PhotoOnlineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * row and check only see rows that are laid out, so the screen size decides which rows the tests
 * can reach.
 */
@Config(qualifiers = "w360dp-h740dp")
public class OrderTest extends AppTest {

    private static final int RIGHT = com.jie.tool.R.id.lib_right_text;
    /**
     * The selected categories in order after the first launch; check and pages compare against
     * this string.
     */
    private static final String DEFAULT = "星空 沙漠 动漫 美食 风景 建筑 花卉 萌宠";

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** The right text and the selected header's hint. */
    private static String bar(Activity a) {
        return ((TextView) a.findViewById(RIGHT)).getText() + " " + ((TextView) a.findViewById(R.id.tv_select)).getText();
    }

    /**
     * Joins the saved JSON list with spaces, so ["星空","沙漠"] becomes "星空 沙漠" and can be compared
     * with strings like DEFAULT.
     */
    private static String saved(String key) {
        return String.join(" ", new Gson().<List<String>>fromJson(LibSPUtil.getInstance().getString(key), List.class));
    }

    /** A row's channel name; "|" the selected header, "-" the unselected one. */
    private static String label(View row) {
        TextView t = row.findViewById(R.id.channel_name);
        return t != null ? t.getText().toString() : row.findViewById(R.id.tv_select) != null ? "|" : "-";
    }

    private static View row(Activity a, String label) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Only attached children are searched, so a row scrolled off screen fails with its label
        // as the message.
        for (int i = 0; i < rv.getChildCount(); i++) if (label(rv.getChildAt(i)).equals(label)) return rv.getChildAt(i);
        throw new AssertionError(label);
    }

    private static void tap(Activity a, String label) {
        row(a, label).performClick();
        settle();
    }

    /** Asserts the saved selected list, and that the grid shows both saved lists. */
    private static void check(Activity a, String selected) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Each child is stored at its adapter position, so shown follows adapter order; a position
        // never laid out stays null, joins as "null" and fails the compare.
        String[] shown = new String[rv.getAdapter().getItemCount()];
        for (int i = 0; i < rv.getChildCount(); i++) shown[rv.getChildLayoutPosition(rv.getChildAt(i))] = label(rv.getChildAt(i));
        assertEquals(selected, saved("order_selected"));
        // The grid must read: selected header, selected names, unselected header, unselected
        // names, e.g. "| 星空 … 萌宠 - …".
        assertEquals("| " + selected + " - " + saved("order_unselected"), String.join(" ", shown));
    }

    /** Long-presses a row, moves it just past another row's place and lets go. */
    private static void drag(Activity a, String from, String to) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        View f = row(a, from), t = row(a, to);
        float x = f.getX() + f.getWidth() / 2f, y = f.getY() + f.getHeight() / 2f;
        float dx = t.getX() + t.getWidth() / 2f - x, dy = t.getY() + t.getHeight() / 2f - y;
        // Overshooting the target's centre by a quarter of the dragged row's size, in the
        // direction of travel, carries the row past the target's midpoint; signum is 0 on an axis
        // with no travel, so that axis gets no overshoot.
        dx += Math.signum(dx) * f.getWidth() / 4f;
        dy += Math.signum(dy) * f.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        // Settling a full second after ACTION_DOWN lets the long press register; then two MOVEs to
        // the same point and an UP are sent without settling in between.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx, y + dy, 0));
        }
        settle();
    }

    private static OrderActivity launchMode() {
        // The isLunch extra selects launch mode; setup runs create, start and resume.
        return Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("isLunch", true)).setup().get();
    }

    /** Launch mode's "完成", then the main screen's "订阅". */
    private static OrderActivity order(MainActivity[] main) throws Exception {
        // main is a one-slot holder, so the MainActivity made on the first call is reused later;
        // only that first call passes through launch mode's 完成.
        if (main[0] == null) {
            click(launchMode(), RIGHT);
            main[0] = open(nextStarted());
            settle();
        }
        click(main[0], RIGHT);
        OrderActivity o = open(nextStarted());
        settle();
        return o;
    }

    /** The category pager's current page and its pages' categories. */
    private static String pages(MainActivity m) {
        // Finds the PhotoOnlineFragment among the main screen's fragments and gives the pager's
        // current index, then each page's type name; null when there is no such fragment.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotoOnlineFragment) {
                ViewPager pager = f.getView().findViewById(R.id.viewpager);
                StringBuilder s = new StringBuilder().append(pager.getCurrentItem());
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
                    s.append(' ').append(((Type) page.getArguments().getSerializable("type")).getName());
                }
                return s.toString();
            }
        }
        return null;
    }

    @Test
    public void launchModeLeavesOnlyByDone() {
        OrderActivity o = launchMode();
        // Neither system back nor the left bar button may finish launch mode or start a screen;
        // only the right text does, opening MainActivity with the default order saved.
        o.onBackPressed();
        click(o, R.id.actionbar_left_btn);
        assertFalse(o.isFinishing());
        assertNull(nextStarted());
        click(o, RIGHT);
        assertTrue(o.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        check(o, DEFAULT);
    }

    @Test
    public void editModeRemovesAndAdds() throws Exception {
        OrderActivity o = order(new MainActivity[1]);
        assertFalse(o.isLunch());
        // The right text toggles between 编辑, where tapping a row opens its category, and 完成, where
        // taps move rows and drags sort them.
        assertEquals("编辑 点击进入分类", bar(o));
        click(o, RIGHT);
        assertEquals("完成 拖动排序", bar(o));
        // Tapping 星空 in edit mode changes nothing, so the first category can't be removed; 沙漠 goes
        // to the front of the unselected list, and 海景 is appended to the selected list.
        tap(o, "星空");
        check(o, DEFAULT);
        tap(o, "沙漠");
        check(o, "星空 动漫 美食 风景 建筑 花卉 萌宠");
        assertTrue(saved("order_unselected").startsWith("沙漠 "));
        tap(o, "海景");
        check(o, "星空 动漫 美食 风景 建筑 花卉 萌宠 海景");
        click(o, RIGHT);
        assertEquals("编辑 点击进入分类", bar(o));
        assertFalse(o.isFinishing());
    }

    @Test
    public void dragStaysInsideMovableSelected() throws Exception {
        OrderActivity o = order(new MainActivity[1]);
        // Before edit mode a drag changes nothing; in edit mode 美食 dragged past 沙漠 lands just
        // before it. The later drags move 星空 or move rows onto it, onto a header or into the
        // unselected group, and all must leave that order unchanged.
        drag(o, "美食", "沙漠");
        check(o, DEFAULT);
        click(o, RIGHT);
        drag(o, "美食", "沙漠");
        String moved = "星空 美食 沙漠 动漫 风景 建筑 花卉 萌宠";
        check(o, moved);
        drag(o, "沙漠", "星空");
        drag(o, "星空", "美食");
        drag(o, "美食", "|");
        drag(o, "萌宠", "-");
        drag(o, "动漫", "运动");
        check(o, moved);
        assertFalse(o.isFinishing());
    }

    @Test
    public void eventsReachTheCategoryPager() throws Exception {
        MainActivity[] main = new MainActivity[1];
        OrderActivity o = order(main);
        // 花卉 is at index 6 of the default order, so tapping it outside edit mode finishes the
        // screen and selects that page.
        assertEquals("0 " + DEFAULT, pages(main[0]));
        tap(o, "花卉");
        assertTrue(o.isFinishing());
        assertEquals("6 " + DEFAULT, pages(main[0]));

        o = order(main);
        click(o, RIGHT);
        tap(o, "沙漠");
        // Leaving by back here, and by the left button below, must both pass the edited order to
        // the pager, which returns to page 0.
        o.onBackPressed();
        settle();
        assertTrue(o.isFinishing());
        assertEquals("0 星空 动漫 美食 风景 建筑 花卉 萌宠", pages(main[0]));

        o = order(main);
        click(o, RIGHT);
        // 萌宠 dragged upward past 动漫 lands just before it, second after 星空.
        drag(o, "萌宠", "动漫");
        click(o, R.id.actionbar_left_btn);
        assertTrue(o.isFinishing());
        assertEquals("0 星空 萌宠 动漫 美食 风景 建筑 花卉", pages(main[0]));
    }
}
