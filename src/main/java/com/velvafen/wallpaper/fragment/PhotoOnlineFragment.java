/*
 * Shows one swipeable page per category from TypeHelper, each page a PhotoOnlineItemFragment, with
 * a banner ad. getData builds the pages at start and rebuilds them when an order completes. An
 * order-select event moves the pager to the page whose category name matches the event's name.
 */
package com.velvafen.wallpaper.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.PhotoTypeAdapter;
import com.velvafen.wallpaper.bean.Type;
import com.velvafen.wallpaper.bean.TypeHelper;
import com.velvafen.wallpaper.bean.eventbus.OrderCompleteEvent;
import com.velvafen.wallpaper.bean.eventbus.OrderSelectEvent;
import com.jie.tool.util.LibAppUtils;
import com.jie.tool.util.ad.AdBannerUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoOnlineFragment extends BaseFragment {
    private ViewPager viewPager;
    private PhotoTypeAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();

    private List<Type> types;
    private int position = 0;

    @Override
    protected int setContentLayout() {
        return R.layout.fg_photo_type;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initUI(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        adapter = new PhotoTypeAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Assigning the inherited field lets BaseFragment's ad-removal handler stop this banner.
        adBannerUtil= AdBannerUtil.getAdBannerUtil(activity,view);

    }

    /**
     * This needs the adapter and viewPager from initUI. Each page gets a 1-based index and the
     * total, so three types give pages 1 of 3, 2 of 3 and 3 of 3. With null or empty types the
     * list is cleared and nothing else happens.
     */
    private void getData() {
        types = TypeHelper.getInstance().getType();
        fragmentList.clear();
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                Type type = types.get(i);
                PhotoOnlineItemFragment fragment = PhotoOnlineItemFragment.lunch(type, types.size(), i + 1);
                fragmentList.add(fragment);
            }
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    public void onOrderEvent(OrderSelectEvent event) {
        super.onOrderEvent(event);

        try {
            // 1.获取集合的索引
            if (types != null && types.size() > 0 && viewPager != null) {
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).getName().equals(event.getName())) {
                        position = i;
                        // 跳转到目标位置
                        LibAppUtils.runOnUIDelayed(() -> viewPager.setCurrentItem(position), 300);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onOrderCompleteEvent(OrderCompleteEvent event) {
        super.onOrderCompleteEvent(event);
        // Reloads the category list and rebuilds every page.
        getData();
    }
}
