/*
 * Lists the device's local photo albums as groups in a vertical RecyclerView. getData asks for
 * storage permission and, when it is held, loads the groups in a background task;
 * onRequestPermissionsResult runs the same load after the user answers. Each task hands its result
 * to mHandler, which replaces the shared imageGroupList, sorts it and refreshes the adapter on the
 * handler's thread. The list the adapter reads is therefore changed only there.
 */
package com.velvafen.wallpaper.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.LocalGroupAdapter;
import com.velvafen.wallpaper.bean.ComparatorPhotoGroup;
import com.velvafen.wallpaper.bean.ImageGroup;
import com.velvafen.wallpaper.utils.AlbumUtil;
import com.velvafen.wallpaper.utils.UIHelper;
import com.jie.tool.util.LibUIHelper;
import com.jie.tool.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoLocalFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LocalGroupAdapter adapter;
    private List<ImageGroup> imageGroupList = new ArrayList<>();

    /**
     * Built with no Looper argument, so it runs on the thread that creates the fragment. A null or
     * empty result still clears the list, refreshes the adapter and hides the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ImageGroup> list = (List<ImageGroup>) msg.obj;
            imageGroupList.clear();
            if (list != null && list.size() > 0) {
                imageGroupList.addAll(list);
                // ComparatorPhotoGroup sets the display order of the album groups.
                Collections.sort(imageGroupList, new ComparatorPhotoGroup());
            }
            adapter.notifyDataSetChanged();
            hideProgressDialog();
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.fg_photo_local;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new LocalGroupAdapter(activity, imageGroupList, R.layout.item_local_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(View view) {

    }

    public void getData() {
        // Once groups are loaded, later calls return without reading the albums again.
        if (imageGroupList.size() > 0) return;

        // 请求权限
        if (LibUIHelper.showPermissionDialog(this, UIHelper.getStorePerm())) {
            showProgressDialog("相册加载中...");

            TaskExecutor.executeTask(activity, () -> {
                hideProgressDialog();
                // This local list shadows the field, so the worker never touches the list the
                // adapter is showing.
                List<ImageGroup> imageGroupList = AlbumUtil.getImageGroup(activity);
                Message msg = Message.obtain();
                msg.obj = imageGroupList;
                mHandler.sendMessage(msg);
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 判断权限
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            TaskExecutor.executeTask(activity, () -> {
                List<ImageGroup> imageGroupList = AlbumUtil.getImageGroup(activity);
                Message msg = Message.obtain();
                msg.obj = imageGroupList;
                mHandler.sendMessage(msg);
            });
        }

        // The toast appears if any single result is denied; an empty result array counts as all
        // granted.
        if (!hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(activity, "请进入" + activity.getString(R.string.app_name) + "权限设置打开手机识别、储存权限", Toast.LENGTH_LONG).show();
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
