/*
 * Static UI helpers for screen measurement, status-bar styling, activity transitions, toasts,
 * dialogs and the soft keyboard. It also holds fixed lookups for category counts, folder labels
 * and permission lists. The only state is the cached display density shared by dipToPx and
 * pxToDip. The input dialog combines getEditTextRequest, a delayed showInputMethodWinds and
 * getDialogAttributes, which depends on getScreenPixWidth. hideInputMethodWindow relies on
 * isSoftShowing to decide whether a toggle will hide the keyboard. Every dialog builder except
 * showInputDialog catches any Throwable and returns null, so callers must handle a null dialog.
 */
package com.velvafen.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;

import com.velvafen.wallpaper.MyApplication;
import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.ChooseDialogAdapter;
import com.jie.tool.bean.Perm;
import com.jie.tool.bean.PermType;
import com.jie.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UIHelper {
    /**
     * Zero means the density is not loaded yet. Both conversions fill it from the application's
     * display metrics on first use and reuse it afterwards.
     */
    private static float density = 0;

    /**
     * 根据手机的分辨率dp转成为px(像素)
     */
    public static int dipToPx(int dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        if (density <= 0) density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Subtracts 0.5, divides by the density and truncates: at density 2, 28 px gives 27.5 / 2 =
     * 13.75, returned as 13.
     */
    public static int pxToDip(int px) {
        if (density <= 0) density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) ((px - 0.5f) / density);
    }

    /**
     * 得到屏幕真实高度
     */
    public static int getScreenPixHeight(Context context) {
        // A non-Activity context, or an Activity without a WindowManager, falls back to the
        // resource display metrics. Otherwise the default display's metrics are read.
        DisplayMetrics dm = new DisplayMetrics();
        if (!(context instanceof Activity)) return context.getResources().getDisplayMetrics().heightPixels;
        WindowManager manager = ((Activity) context).getWindowManager();
        if (manager == null) return context.getResources().getDisplayMetrics().heightPixels;
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /**
     * 得到屏幕宽度
     */
    public static int getScreenPixWidth(Context context) {
        // The context must be an Activity. It is cast without a check, so any other context throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        WindowManager manager = activity.getWindowManager();
        if (manager == null) return context.getResources().getDisplayMetrics().widthPixels;
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * 为状态栏着色
     */
    @SuppressWarnings("deprecation")
    public static void colorStatusBar(Activity activity, @ColorRes int vid) {
        //4.4设置半透明状态栏；5.0及以上该标志会盖住状态栏颜色
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //5.0版本及以上可直接颜色状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // Drawing system bar backgrounds is needed for setStatusBarColor to take effect. On
            // API 19–20 only the translucent flag applies and vid is ignored.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(vid));
        }
        //6.0及以上使用深色状态栏字体
        if (Build.VERSION.SDK_INT >= 23)
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 修改状态栏为白色
     */
    @SuppressWarnings("deprecation")
    public static void whiteStatusBar(Activity activity) {
        // On API 23+ the translucent flag is cleared because it would override the colour, and the
        // light-status-bar flag darkens icons against white. API 21–22 lack that flag, so gray is
        // used with only the layout flag. Below 21 nothing changes.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.white));
        } else if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.ab_gray));
        }
    }

    /**
     * 修改状态栏为全透明
     */
    @SuppressWarnings("deprecation")
    public static void transparentStatusBar(Activity activity) {
        // API 19–20 can only make the bar translucent. API 21+ gets a fully transparent colour
        // with content laid out under the bar.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void goTo(Activity activity, Intent intent, int enter, int outer) {
        // overridePendingTransition must follow startActivity directly to replace the default
        // animation. enter and outer are animation resource IDs, and 0 means no animation.
        activity.startActivity(intent);
        activity.overridePendingTransition(enter, outer);
    }

    public static void goFoResult(
            Activity activity,
            Intent intent, int requestCode,
            int enter, int outer) {
        // Same as goTo, except the started activity's result returns to this activity tagged with
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(enter, outer);
    }

    /**
     * 页面提示吐司
     */
    public static void showToast(String msg) {
        // The application context lets this run without an Activity, but it must be called on a
        // thread with a Looper.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 取得dialogWindow宽高属性
     */
    public static ViewGroup.LayoutParams getDialogAttributes(Activity context, float consult) {
        // Width is the screen width times consult, truncated: 1080 px with consult 0.8 gives 864
        // px. Height wraps the content.
        int width = (int) (UIHelper.getScreenPixWidth(context) * consult);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示一个按钮的dialog
     */
    public static Dialog showOneButtonDialog(final Context context, String content, String sureBtnName, final OnDialogClickListener onDialogClickListener) {
        // The button dismisses the dialog before calling the listener, and a null listener just
        // dismisses. Any Throwable while building or showing returns null.
        try {

            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setCancelable(true);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_button, null);
            TextView msgView = view.findViewById(R.id.msg);
            Button sureBtn = view.findViewById(R.id.sure);

            msgView.setText(content);
            sureBtn.setText(sureBtnName);
            sureBtn.setOnClickListener(v -> {
                dialog.dismiss();
                if (onDialogClickListener != null) onDialogClickListener.onClick();
            });

            dialog.setContentView(view);
            dialog.show();
            return dialog;
        } catch (Throwable err) {
            err.printStackTrace();
            return null;
        }
    }

    /**
     * 两个按钮的dialog
     */
    public static Dialog showTowButtonDialog(
            Context context,
            String content,
            String padName,
            String negName,
            OnDialogClickListener negPlan,
            OnDialogClickListener posPlan) {
        // Passes a null title, which the full overload replaces with its default title text.
        return showTowButtonDialog(context, null, content, padName, negName, negPlan, posPlan);
    }

    /**
     * 两个按钮的dialog，padName 为取消按钮文字，negName为确认按钮文字，negPlan为取消操作，posPlan为确认操作
     */
    public static Dialog showTowButtonDialog(
            Context context,
            String title, String content,
            String padName,
            String negName,
            OnDialogClickListener negPlan,
            OnDialogClickListener posPlan) {
        // padName labels the negative button and runs negPlan; negName labels the positive button
        // and runs posPlan. Each button dismisses before its callback, and an empty title falls
        // back to 提示.
        try {
            Dialog dialog = new AlertDialog.Builder(context)
                    .setTitle(StringUtil.isEmpty(title) ? "提示" : title)
                    .setMessage(content)
                    .setPositiveButton(negName, (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        if (posPlan != null) posPlan.onClick();
                    })
                    .setNegativeButton(padName, (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        if (negPlan != null) negPlan.onClick();
                    }).create();
            dialog.show();
            return dialog;
        } catch (Throwable err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * 显示选择框
     */
    public static Dialog showChooseDialog(
            Activity context,
            boolean itemMark,
            String title, String[] items,
            int checkedId, AdapterView.OnItemClickListener listener) {
        // The title view is hidden when the title is empty. A tap forwards to listener and then
        // cancels the dialog. listener must be non-null, because the click lambda runs later,
        // outside this try block.
        try {
            Dialog dialog = new Dialog(context, R.style.CustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
            TextView titleView = view.findViewById(R.id.dialog_choose_title);
            titleView.setText(StringUtil.isEmpty(title) ? StringUtil.EMPTY : title);
            titleView.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
            ListView listView = view.findViewById(R.id.dialog_choose_list);
            ChooseDialogAdapter adapter = new ChooseDialogAdapter(
                    context,
                    itemMark,
                    items,
                    checkedId);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, itemView, position, id) -> {
                listener.onItemClick(parent, itemView, position, id);
                dialog.cancel();
            });
            dialog.setContentView(view);
            dialog.show();
            return dialog;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * 让EditText可点击的方法
     */
    public static void getEditTextRequest(EditText editText) {
        editText.setFocusable(true);
        // Focusable-in-touch-mode is set as well as focusable, because on touch devices
        // requestFocus needs it.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public static void showInputMethodWinds(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so this opens the keyboard only when it is
        // hidden; if it is already shown, the call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideInputMethodWindow(Activity context) {
        // isSoftShowing counts the keyboard as shown when the visible frame's bottom is below two
        // thirds of the decor height. With a 2400 px decor the limit is 1600, so a bottom of 1400
        // counts as shown. The toggle is sent only in that case, so it hides the keyboard instead
        // of opening it.
        if (isSoftShowing(context)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断输入法是否显示
     */
    public static boolean isSoftShowing(Activity activity) {
        //获取当前屏幕的大小
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //创建一个Rect对象
        Rect rect = new Rect();
        //把屏幕尺寸显示图赋值Rect（可以理解为Rect由屏幕尺寸图截取而来）
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取屏幕的可用高度
        int visibleHeight = rect.bottom;
        //算出键盘高度看看是否超出2/3
        return screenHeight * 2 / 3 > visibleHeight;
    }

    /**
     * 弹出输入框
     */
    public static Dialog showInputDialog(
            final Activity context,
            boolean isPhone,
            String title,
            String placeHolderText,
            String settingText,
            OnInputClickListener successPlan,
            OnDialogClickListener cancelPlan) {
        // Unlike the other builders, this one has no try block, so failures reach the caller. The
        // dialog is bottom-aligned and screen-wide, which requires context to be an Activity.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        ViewGroup.LayoutParams params = getDialogAttributes(context, 1.0f);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView titleView = view.findViewById(R.id.dialog_input_title);
        EditText editText = view.findViewById(R.id.dialog_input_ed);
        Button sure = view.findViewById(R.id.dialog_input_sure);
        Button canlce = view.findViewById(R.id.dialog_input_canlce);
        ImageButton delet = view.findViewById(R.id.dialog_input_delet);
        if (isPhone)
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        titleView.setText(title);
        getEditTextRequest(editText);
        // Preset text takes precedence over the hint, and the cursor is placed after it. The hint
        // shows only when no text is preset.
        if (!StringUtil.isEmpty(settingText)) {
            editText.setText(settingText);
            editText.setSelection(settingText.length());
        } else if (!StringUtil.isEmpty(placeHolderText)) {
            editText.setHint(placeHolderText);
        }

        // 延迟弹出软键盘
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showInputMethodWinds(context);
            }
        };
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // Looper thread. The 200 ms delay makes the keyboard request arrive after dialog.show()
        // below has run.
        handler.sendEmptyMessageDelayed(0, 200);

        // Both buttons cancel the dialog before calling back. The sure button passes the current
        // text, which may be empty.
        sure.setOnClickListener(v -> {
                    dialog.cancel();
                    if (successPlan != null) successPlan.onClick(editText.getText().toString());
                }
        );

        canlce.setOnClickListener(v -> {
            dialog.cancel();
            if (cancelPlan != null) cancelPlan.onClick();
        });

        // Clears the field without closing the dialog.
        delet.setOnClickListener(v -> editText.setText(StringUtil.EMPTY));

        // The screen-wide width from getDialogAttributes takes effect through these layout params.
        dialog.setContentView(view, params);
        dialog.show();
        return dialog;
    }

    /**
     * Callback for dialog buttons that carry no value.
     */
    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * Callback for the input dialog's confirm button, receiving the entered text.
     */
    public interface OnInputClickListener {
        void onClick(String value);
    }

    /**
     * 根据分类名得到图片数量
     */
    public static int getImageCount(String tag) {

        // Returns a fixed count for each known category tag by exact match. Any other tag returns
        // 100, and a null tag throws NullPointerException.
        if (tag.equals("风景")) return 165;

        if (tag.equals("海景")) return 165;

        if (tag.equals("湖景")) return 171;

        if (tag.equals("花卉")) return 189;

        if (tag.equals("建筑")) return 160;

        if (tag.equals("街道")) return 162;

        if (tag.equals("科技")) return 148;

        if (tag.equals("美食")) return 164;

        if (tag.equals("萌宠")) return 161;

        if (tag.equals("汽车")) return 132;

        if (tag.equals("森林")) return 147;

        if (tag.equals("沙漠")) return 163;

        if (tag.equals("生活")) return 156;

        if (tag.equals("天空")) return 149;

        if (tag.equals("纹理")) return 109;

        if (tag.equals("星空")) return 145;

        if (tag.equals("艺术")) return 156;

        if (tag.equals("雨")) return 133;

        if (tag.equals("运动")) return 94;

        if (tag.equals("植物")) return 122;

        if (tag.equals("美女")) return 132;

        if (tag.equals("动漫")) return 185;

        if (tag.equals("明星")) return 248;

        if (tag.equals("世界杯")) return 149;

        return 100;
    }

    /**
     * 得到文件夹名
     *
     * @param name 文件夹名
     */
    public static String getFolderName(String name) {
        // Names containing Chinese characters are returned unchanged. Other names are lower-cased
        // only for comparison, so Screenshots maps to 截屏 while an unmatched name keeps its
        // original case.
        if (StringUtil.isContainsChinese(name)) return name;

        String temp = name.toLowerCase();

        if (temp.equals("download") || temp.equals("downloads")) return "下载";

        if (temp.equals("screenshot") || temp.equals("screenshots")) return "截屏";

        if (temp.equals("camera")) return "相机";

        if (temp.equals("weixin")) return "微信";

        if (temp.equals("qqfile_recv")) return "QQ接收";

        if (temp.equals("qqfile_recv")) return "QQ";

        return name;
    }

    public static List<Perm> getPermList() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    public static List<Perm> getStorePerm() {
        List<Perm> permList = new ArrayList<>();
        // A single storage permission, paired with the reason text shown for it.
        permList.add(new Perm(PermType.STORAGE, "缓存图片壁纸，减少流量消耗"));
        return permList;
    }
}
