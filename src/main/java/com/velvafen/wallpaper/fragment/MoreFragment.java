/*
 * Shows and changes where downloads are saved. initData reads the stored index through getPosition
 * and shows its label. Tapping the row opens a choice dialog preselected at that index, and the
 * picked index is written back under UserSettings.DOWNLOAD_POSITION and shown at once.
 */
package com.velvafen.wallpaper.fragment;

import android.view.View;
import android.widget.TextView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.utils.UIHelper;
import com.velvafen.wallpaper.utils.UserSettings;
import com.jie.tool.util.LibSPUtil;

/**
 * The "更多功能" page: lets the user choose where downloads are saved.
 */
public class MoreFragment extends BaseFragment {

    /**
     * Index 0 saves to the system album, 1 to the app's own folder (see OnlineDetailActivity).
     */
    private static final String[] POSITIONS = new String[]{"系统相册", "应用文件夹"};

    private TextView tvPosition;

    @Override
    protected int setContentLayout() {
        return R.layout.fg_more;
    }

    @Override
    protected void initUI(View view) {
        tvPosition = view.findViewById(R.id.download_position_value);
    }

    @Override
    protected void initData() {
        // The stored int is used directly as an index into POSITIONS, so it must stay 0 or 1.
        tvPosition.setText(POSITIONS[getPosition()]);
    }

    @Override
    protected void initListener(View view) {
        view.findViewById(R.id.download_position_layout).setOnClickListener(v ->
                UIHelper.showChooseDialog(activity, true, "下载位置", POSITIONS, getPosition(),
                        (parent, item, position, id) -> {
                            // The index is saved before the label changes, so the label always
                            // matches what getPosition returns on the next read or dialog.
                            LibSPUtil.getInstance().put(UserSettings.DOWNLOAD_POSITION, position);
                            tvPosition.setText(POSITIONS[position]);
                        }));
    }

    /**
     * With nothing stored yet, this returns 0, which selects the first label.
     */
    private int getPosition() {
        return LibSPUtil.getInstance().getInt(UserSettings.DOWNLOAD_POSITION, 0);
    }
}
