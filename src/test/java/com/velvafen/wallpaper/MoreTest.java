/*
 * Covers the more page's download-position dialog, the update prompt driven by stored updateInfo,
 * GetRequest and PostRequest against a MockWebServer, and UIHelper's dialogs, status bars and
 * lookups. One HttpCallBack records the JSON, the bean or the error response, and whether it ran
 * on the main looper. sent waits for that flag, clears it and takes the next recorded request, so
 * each request is followed by one sent or await before the next starts. url creates the inherited
 * server lazily and queues one response per call, so url calls must match the requests that reach
 * the server.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.jie.tool.util.LibSPUtil;
import com.velvafen.wallpaper.activity.MainActivity;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.connect.*;
import com.velvafen.wallpaper.utils.*;
import java.io.File;
import java.util.*;
import okhttp3.Response;
import okhttp3.mockwebserver.*;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** J11 more page, J12 update check, J13 connect, J14 UIHelper. */
public class MoreTest extends AppTest {
    /**
     * The space in "x y" tests encoding: it must arrive as x%20y in both the query and the form
     * body.
     */
    private final Map<String, String> params = Map.of("b", "x y"), headers = Map.of("X-Token", "t");
    private final List<String> calls = new ArrayList<>();
    private JSONObject json;
    private Object bean;
    private Response error;
    private boolean done;
    /**
     * done becomes true only when a callback runs on the main thread; a callback delivered on a
     * worker thread leaves await waiting.
     */
    private final HttpCallBack callBack = new HttpCallBack() {
        @Override
        public <T> void onHttpSuccess(JSONObject j, T object) {
            json = j;
            bean = object;
            done = Looper.getMainLooper().isCurrentThread();
        }

        @Override
        public void onError(Response r) {
            error = r;
            done = Looper.getMainLooper().isCurrentThread();
        }
    };

    private MainActivity main(String updateInfo) throws Exception {
        // Reuses LockTest's directory setup, so Config's paths point at this test's storage.
        LockTest.sameDirs();
        // Stored before the activity starts; with null, noUpdateDialog expects no dialog.
        LibSPUtil.getInstance().put("updateInfo", updateInfo);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private String update(int type, int code) {
        // Lenient JSON with bare keys and single quotes; update(1, 101) gives
        // {type:1,versionCode:101,versionName:'9.9',url:'…/u'}. Calling url(200) also queues the
        // body the update download fetches.
        return "{type:" + type + ",versionCode:" + code + ",versionName:'9.9',url:'" + url(200) + "'}";
    }

    private String url(int code) {
        if (server == null) server = new MockWebServer();
        // The body {"url":"u"} is 11 bytes; server.url starts the server on first use.
        server.enqueue(new MockResponse().setResponseCode(code).setBody("{\"url\":\"u\"}"));
        return server.url("/u").toString();
    }

    private RecordedRequest sent() throws Exception {
        // Clearing the flag after each check makes the next request wait for its own callback.
        assertTrue(await(() -> done));
        done = false;
        return server.takeRequest();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static boolean checked(Dialog d, int row, int visibility) {
        ListView list = d.findViewById(R.id.dialog_choose_list);
        // Builds the row view fresh from the adapter rather than reading a laid-out child, then
        // reports whether its marker uses the selected checkbox drawable.
        View mark = list.getAdapter().getView(row, null, list).findViewById(R.id.dialog_choose_index);
        assertEquals(visibility, mark.getVisibility());
        return shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.icon_checkbox_select;
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(int button, String name) {
        AlertDialog d = alert();
        assertEquals(name, d.getButton(button).getText().toString());
        d.getButton(button).performClick();
        run(10);
        assertFalse(d.isShowing());
    }

    @Test
    public void moreChoosesDownloadPosition() throws Exception {
        MainActivity a = main(null);
        a.findViewById(R.id.more_layout).performClick();
        run(200);
        TextView value = a.findViewById(R.id.download_position_value);
        assertEquals("系统相册", value.getText().toString());
        // Picks 1 and then 0, so both changes away from the default 0 (系统相册) are covered. Before
        // each pick, the earlier choice carries the selected mark and the new row does not.
        for (int pick : new int[]{1, 0}) {
            a.findViewById(R.id.download_position_layout).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(checked(d, 1 - pick, View.VISIBLE) && !checked(d, pick, View.VISIBLE));
            ((ListView) d.findViewById(R.id.dialog_choose_list)).performItemClick(null, pick, pick);
            assertFalse(d.isShowing());
            // The choice is stored under download_position as the row index.
            assertEquals(pick, LibSPUtil.getInstance().getInt("download_position", -1));
            assertEquals(pick == 1 ? "应用文件夹" : "系统相册", value.getText().toString());
        }
    }

    @Test
    public void updateAsksPermissionThenInstalls() throws Exception {
        // Type 1 with versionCode 101 must show a dialog whose title contains 9.9; noUpdateDialog
        // expects none for type 0 or for versionCode 100.
        MainActivity a = main(update(1, 101));
        assertTrue(text(alert(), androidx.appcompat.R.id.alertTitle).contains("9.9"));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // After the positive button, the APK is fetched from the queued url and the install-source
        // permission is requested with code 11111. The one-element array carries that request out
        // of the lambda.
        assertTrue(await(() -> (asked[0] = shadowOf(a).getNextStartedActivityForResult()) != null));
        assertEquals(11111, asked[0].requestCode);
        // 11 is the length of the queued {"url":"u"} body, saved as the APK.
        assertEquals(11, new File(Config.DOWNLOAD_PATH + "壁纸V9.9.apk").length());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        // Even with RESULT_CANCELED, the installer must start once the package manager allows
        // install requests.
        shadowOf(a).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null); // left with back
        assertTrue(nextStarted().getData().getPath().endsWith("download/壁纸V9.9.apk"));
    }

    @Test
    public void noUpdateDialog() throws Exception {
        main(null);
        // Each call builds a new activity from the stored info, and none of the three may show a
        // dialog.
        main(update(0, 101));
        main(update(1, 100));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void getQueryHeadersAndBean() throws Exception {
        new GetRequest<>(url(200), params, headers, Photo.class, callBack);
        RecordedRequest r = sent();
        // params become an encoded query, with the space sent as %20.
        assertEquals("GET /u?b=x%20y HTTP/1.1", r.getRequestLine());
        assertEquals("t", r.getHeader("X-Token"));
        assertEquals("u", json.getString("url"));
        // The same body also fills a Photo, whose getUrl returns the url field.
        assertEquals("u", ((Photo) bean).getUrl());
    }

    @Test
    public void postNullClassAndErrors() throws Exception {
        // A null class still delivers the JSON, with a null bean.
        new PostRequest<>(url(200), params, headers, null, callBack);
        RecordedRequest r = sent();
        assertEquals("application/x-www-form-urlencoded", r.getHeader("Content-Type"));
        // The form body encodes the space as %20, not +.
        assertEquals("b=x%20y", r.getBody().readUtf8());
        assertEquals("t", r.getHeader("X-Token"));
        assertTrue(json != null && bean == null);
        // An HTTP 500 reaches onError with the response itself.
        new GetRequest<>(url(500), Map.of(), Map.of(), Photo.class, callBack);
        assertEquals("GET /u HTTP/1.1", sent().getRequestLine());
        assertEquals(500, error.code());
        // The body cannot fill an Integer. The error recorded from the 500 must then be null, and
        // only onError sets it, so this case calls onError with a null response.
        new GetRequest<>(url(200), Map.of(), Map.of(), Integer.class, callBack);
        sent();
        assertNull(error);
        String dead = url(200);
        // Once the server is down the connection fails, so the url queued just before is never
        // fetched.
        server.shutdown();
        json = null;
        // Null params and headers are accepted. The callback must still come on the main thread
        // but leave both json and error null.
        new PostRequest<>(dead, null, null, Photo.class, callBack);
        assertTrue(await(() -> done));
        assertTrue(error == null && json == null);
    }

    @Test
    public void buttonDialogs() {
        Activity a = Robolectric.setupActivity(AppCompatActivity.class);
        // The runnable fires when sure is clicked, and the click also closes the dialog.
        Dialog d = UIHelper.showOneButtonDialog(a, "msg", "ok", () -> calls.add("one"));
        assertEquals("msg", text(d, R.id.msg));
        assertEquals("ok", text(d, R.id.sure));
        d.findViewById(R.id.sure).performClick();
        assertFalse(d.isShowing());
        UIHelper.showTowButtonDialog(a, "?", "no", "yes", () -> calls.add("neg"), () -> calls.add("pos"));
        // The two-button dialog's title is 提示 whatever the arguments.
        assertEquals("提示", text(alert(), androidx.appcompat.R.id.alertTitle));
        press(AlertDialog.BUTTON_NEGATIVE, "no");
        UIHelper.showTowButtonDialog(a, "?", "no", "yes", null, () -> calls.add("pos"));
        press(AlertDialog.BUTTON_POSITIVE, "yes");
        // One callback per pressed button, in press order; the null negative action is never
        // pressed.
        assertEquals(List.of("one", "neg", "pos"), calls);
    }

    @Test
    public void chooseAndInputDialogs() {
        Activity a = Robolectric.setupActivity(AppCompatActivity.class);
        // With -1 as the selected index, every row's marker is GONE and unchecked. A click on row
        // 1 reaches the listener as position 1.
        Dialog d = UIHelper.showChooseDialog(a, false, null, new String[]{"a", "b"}, -1, (p, v, pos, id) -> calls.add("" + pos));
        assertFalse(checked(d, 0, View.GONE) || checked(d, 1, View.GONE));
        ((ListView) d.findViewById(R.id.dialog_choose_list)).performItemClick(null, 1, 1);
        // An empty initial text leaves the hint showing; a non-empty one, as in the "old" case
        // below, prefills the field and leaves the hint null. sure passes the typed text to
        // calls::add.
        d = UIHelper.showInputDialog(a, false, "T", "hint", "", calls::add, () -> calls.add("cancel"));
        EditText ed = d.findViewById(R.id.dialog_input_ed);
        assertEquals("T", text(d, R.id.dialog_input_title));
        assertEquals("hint", ed.getHint().toString());
        ed.setText("abc");
        // The delete control empties the field before new text is typed.
        d.findViewById(R.id.dialog_input_delet).performClick();
        assertEquals("", text(d, R.id.dialog_input_ed));
        ed.setText("new");
        d.findViewById(R.id.dialog_input_sure).performClick();
        assertFalse(d.isShowing());
        d = UIHelper.showInputDialog(a, false, "T", "hint", "old", calls::add, () -> calls.add("cancel"));
        ed = d.findViewById(R.id.dialog_input_ed);
        assertTrue(ed.getHint() == null && ed.getText().toString().equals("old"));
        d.findViewById(R.id.dialog_input_canlce).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("1", "new", "cancel"), calls);
    }

    @Test
    public void statusBarsShowTheirColour() {
        Activity a = Robolectric.setupActivity(AppCompatActivity.class);
        // LinkedHashMap keeps the helpers in insertion order, since each one changes the same
        // window.
        Map<Runnable, Integer> bars = new LinkedHashMap<>();
        bars.put(() -> UIHelper.colorStatusBar(a, R.color.ab_gray), a.getColor(R.color.ab_gray));
        bars.put(() -> UIHelper.whiteStatusBar(a), a.getColor(R.color.white));
        bars.put(() -> UIHelper.transparentStatusBar(a), android.graphics.Color.TRANSPARENT);
        bars.forEach((bar, colour) -> {
            bar.run();
            // FLAG_TRANSLUCENT_STATUS must be clear after every helper, the transparent one
            // included, which gets its look from the status bar colour instead.
            assertEquals(0, a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            assertEquals((int) colour, a.getWindow().getStatusBarColor());
        });
    }

    /**
     * hdpi gives density 1.5, so 1 dp is 1.5 px, expected as 2, and 3 dp is 4.5 px, expected as 5.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    public void helpers() {
        // Each folder=name pair maps a folder name to its shown name; Pictures and 微信图片 come back
        // as given.
        for (String p : ("Download=下载 downloads=下载 Screenshot=截屏 screenshots=截屏 Camera=相机 weixin=微信 "
                + "QQfile_recv=QQ接收 微信图片=微信图片 Pictures=Pictures").split(" "))
            assertEquals(p.split("=")[1], UIHelper.getFolderName(p.split("=")[0]));
        // Splits the string into name and count pairs, such as 风景 with 165, and checks each count.
        var m = java.util.regex.Pattern.compile("(\\D+)(\\d+)").matcher("风景165海景165湖景171花卉189建筑160街道162科技148美食164"
                + "萌宠161汽车132森林147沙漠163生活156天空149纹理109星空145艺术156雨133运动94植物122美女132动漫185明星248世界杯149其他100");
        while (m.find()) assertEquals(Integer.parseInt(m.group(2)), UIHelper.getImageCount(m.group(1)));
        // Zero makes the next dipToPx call take this test's density.
        ReflectionHelpers.setStaticField(UIHelper.class, "density", 0f); // cached by the JVM's first caller
        assertEquals(2, UIHelper.dipToPx(1));
        assertEquals(5, UIHelper.dipToPx(3));
    }
}
