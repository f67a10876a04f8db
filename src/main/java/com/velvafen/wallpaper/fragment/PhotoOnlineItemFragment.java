/*
 * Renders one category page: a background and a title image taken from the Type, plus the page's
 * index and the page total drawn as digit images. lunch packs the type, total and position into
 * the fragment arguments. initData reads them back and relies on the views found in initUI, then
 * setPosition splits each number into tens and units. Tapping the background opens
 * OnlineListActivity for the category name.
 */
package com.velvafen.wallpaper.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.activity.OnlineListActivity;
import com.velvafen.wallpaper.bean.Type;

public class PhotoOnlineItemFragment extends BaseFragment {
    private static String TOTAL = "total";
    private static String POSITION = "position";
    private static String TYPE = "type";

    private ImageView bg, title;
    private ImageView total1, total2, current1, current2;

    private Type type;
    private int total;
    private int position;

    @Override
    protected int setContentLayout() {
        return R.layout.fg_photo_type_item;
    }

    @Override
    protected void initListener(View view) {
        bg.setOnClickListener(v -> {
            OnlineListActivity.lunch(activity, type.getName());
        });
    }

    /**
     * The values go through the arguments Bundle so the fragment can be rebuilt from them, and
     * Type must be Serializable for putSerializable.
     */
    public static PhotoOnlineItemFragment lunch(Type type, int total, int position) {
        PhotoOnlineItemFragment fragment = new PhotoOnlineItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TOTAL, total);
        bundle.putInt(POSITION, position);
        bundle.putSerializable(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI(View view) {
        bg = view.findViewById(R.id.bg);
        title = view.findViewById(R.id.title);
        total1 = view.findViewById(R.id.total1);
        total2 = view.findViewById(R.id.total2);
        current1 = view.findViewById(R.id.current1);
        current2 = view.findViewById(R.id.current2);

    }

    @Override
    protected void initData() {
        // The arguments must have been set by lunch; without them getArguments returns null and
        // these reads throw.
        total = getArguments().getInt(TOTAL);
        position = getArguments().getInt(POSITION);
        type = (Type) getArguments().getSerializable(TYPE);

        bg.setBackgroundResource(type.getBgRes());
        title.setBackgroundResource(type.getTitleRes());
        setPosition();

    }

    /**
     * A number below 10 uses one image and hides the second. Otherwise the tens digit goes in the
     * first image and the units digit in the second, so 12 gives 1 and 2.
     */
    private void setPosition() {
        // current
        if (position < 10) {
            current1.setImageResource(getDigitRes(position));
            current2.setVisibility(View.GONE);
        } else {
            // For values of 100 or more the tens digit is above 9, and getDigitRes falls back to
            // its default image.
            int ten = position / 10;
            int single = position % 10;
            current1.setImageResource(getDigitRes(ten));
            current2.setImageResource(getDigitRes(single));
        }

        // total
        if (total < 10) {
            total1.setImageResource(getDigitRes(total));
            total2.setVisibility(View.GONE);
        } else {
            int ten = total / 10;
            int single = total % 10;
            total1.setImageResource(getDigitRes(ten));
            total2.setImageResource(getDigitRes(single));
        }
    }

    /**
     * Maps 0 to 9 to the matching icon_count drawable; any other value yields icon_count1.
     */
    private int getDigitRes(int digit) {
        int resId = R.drawable.icon_count1;
        switch (digit) {
            case 0:
                resId = R.drawable.icon_count0;
                break;
            case 1:
                resId = R.drawable.icon_count1;
                break;
            case 2:
                resId = R.drawable.icon_count2;
                break;
            case 3:
                resId = R.drawable.icon_count3;
                break;
            case 4:
                resId = R.drawable.icon_count4;
                break;
            case 5:
                resId = R.drawable.icon_count5;
                break;
            case 6:
                resId = R.drawable.icon_count6;
                break;
            case 7:
                resId = R.drawable.icon_count7;
                break;
            case 8:
                resId = R.drawable.icon_count8;
                break;
            case 9:
                resId = R.drawable.icon_count9;
                break;
        }
        return resId;
    }

}
