/*
 * Subscription screen: a four-column grid of channel names in a selected group and an unselected
 * group, each under a full-width header row, that the user can drag and save. On the first run the
 * groups are seeded from SELECT and UNSELECTED and written as JSON to LibSPUtil; later runs read
 * the JSON back. With isLunch true it acts as a start-up step that ends by opening MainActivity;
 * otherwise leaving it posts OrderCompleteEvent.
 */
package com.velvafen.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.OrderAdapter;
import com.velvafen.wallpaper.bean.ChannelBean;
import com.velvafen.wallpaper.bean.eventbus.OrderCompleteEvent;
import com.velvafen.wallpaper.utils.UIHelper;
import com.velvafen.wallpaper.utils.UserSettings;
import com.velvafen.wallpaper.view.ItemDragCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jie.tool.util.LibSPUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderActivity extends BaseActivity {

    /**
     * Intent extra key written by lunch and read in initUI.
     */
    private static String IS_LUNCH = "isLunch";
    /**
     * True when opened as the start-up step; it changes the title buttons, blocks back navigation
     * and decides where the right button leads.
     */
    private boolean isLunch = false;
    private SwipeRecyclerView recyclerView;
    private OrderAdapter adapter;
    private List<ChannelBean> mList = new ArrayList<>();
    /**
     * Default selected channels, stored only on the first run.
     */
    private final String[] SELECT = new String[]{
            "星空", "沙漠", "动漫", "美食", "风景", "建筑", "花卉", "萌宠"
    };
    private final String[] UNSELECTED = new String[]{
            "湖景", "街道", "运动", "世界杯",
            "科技", "植物", "明星", "天空",
            "海景", "生活", "森林", "艺术",
            "汽车", "雨", "纹理", "美女"
    };

    @Override
    protected int setContentLayout() {
        return R.layout.act_order;
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        isLunch = getIntent().getBooleanExtra(IS_LUNCH, false);

        setActionTitle("订阅");
        setRightText(isLunch ? "完成" : "编辑");
        setLeftIcon(!isLunch ? R.drawable.icon_ab_back_black : 0);

        mList = new ArrayList();
        // Four columns: headers are built with span 4 to fill a row, channels with span 1 so four
        // sit per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads mList, the same list the adapter shows, so each position's span matches
                // the item drawn there.
                return mList.get(position).getSpanSize();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setMoveDuration(300);
        animator.setRemoveDuration(0);

        recyclerView.setItemAnimator(animator);

        adapter = new OrderAdapter(this, mList);
        recyclerView.setAdapter(adapter);
        ItemDragCallback callback = new ItemDragCallback(adapter, 2);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    @Override
    protected void initData() {
        // Header rows split the list: with the 8 defaults, the selected header is at 0, selected
        // channels at 1 to 8, the unselected header at 9 and unselected channels at 10 to 25.
        mList.add(new ChannelBean(4, R.layout.view_order_selected));

        // A missing key reads as true, so a fresh install takes the seeding branch.
        boolean isInit = LibSPUtil.getInstance().getBoolean(UserSettings.ORDER_INIT, true);
        List<String> selectedList, unSelectedList;

        if (isInit) {
            selectedList = Arrays.asList(SELECT);
            unSelectedList = Arrays.asList(UNSELECTED);

            LibSPUtil.getInstance().put(UserSettings.ORDER_SELECTED, new Gson().toJson(selectedList));
            LibSPUtil.getInstance().put(UserSettings.ORDER_UNSELECTED, new Gson().toJson(unSelectedList));

            // Cleared after both lists are stored, so the next launch reads the saved JSON
            // instead.
            LibSPUtil.getInstance().put(UserSettings.ORDER_INIT, false);
        } else {
            String selected = LibSPUtil.getInstance().getString(UserSettings.ORDER_SELECTED);
            String unselect = LibSPUtil.getInstance().getString(UserSettings.ORDER_UNSELECTED);

            // The TypeToken keeps the generic List<String> type so Gson returns a list of strings.
            selectedList = new Gson().fromJson(selected, new TypeToken<List<String>>() {
            }.getType());
            unSelectedList = new Gson().fromJson(unselect, new TypeToken<List<String>>() {
            }.getType());
        }

        for (String name : selectedList) {
            mList.add(new ChannelBean(name, 1, R.layout.item_order));
        }
        mList.add(new ChannelBean(4, R.layout.view_order_unselect));

        for (String name : unSelectedList) {
            mList.add(new ChannelBean(name, 1, R.layout.item_order));
        }
        // Tells the adapter how many channels follow the first header, i.e. where the selected
        // group ends.
        adapter.setSelectedSize(selectedList != null ? selectedList.size() : 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLeftClick(View v) {
        // In launch mode both back routes do nothing, so the right button is the only way forward.
        if (!isLunch) {
            super.onLeftClick(v);
            EventBus.getDefault().post(new OrderCompleteEvent());
        }
    }

    @Override
    public void onBackPressed() {
        if (!isLunch) {
            super.onBackPressed();
            EventBus.getDefault().post(new OrderCompleteEvent());
        }
    }

    @Override
    public void onRightTextClick(View v) {
        super.onRightClick(v);

        // Launch mode: saves the order, notifies listeners, opens MainActivity and closes this
        // screen.
        if (isLunch) {
            adapter.saveOrder();
            EventBus.getDefault().post(new OrderCompleteEvent());
            MainActivity.lunch(activity);
            finish();
        } else {
            // Toggles edit mode and saves only when leaving it: the first tap turns edit on and
            // shows 完成, the second saves and shows 编辑 again.
            if (adapter.isModify()) {
                adapter.saveOrder();
            }

            adapter.setModify(!adapter.isModify());
            adapter.notifyDataSetChanged();
            setRightText(adapter.isModify() ? "完成" : "编辑");
        }
    }

    public static void lunch(Activity activity, boolean isLunch) {
        Intent intent = new Intent();
        intent.putExtra(IS_LUNCH, isLunch);
        intent.setClass(activity, OrderActivity.class);

        // The start-up step opens with a zoom animation; the normal route uses a plain
        // startActivity.
        if (isLunch) {
            UIHelper.goTo(activity, intent, R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        } else {
            activity.startActivity(intent);
        }
    }

    public boolean isLunch() {
        return isLunch;
    }
}
