/*
 * Drives DownloadLockActivity's download button under Robolectric, either through a local
 * MockWebServer or with the APK file already in place. The server acts as both a CONNECT proxy and
 * the APK host. lockHost makes a self-signed keystore with keytool and installs its socket factory
 * as the JVM default. It then binds FileDownloader's separate-process service inside this JVM,
 * sets a MessageSnapshotGate as the snapshot receiver, and opens the activity and taps the button.
 * Tests poll the button's state and progress fields by reflection, along with the description text
 * and the latest toast. tearDown restores the default SSL factory, clears the proxy host and
 * deletes the APK and its partial file, so one test's download cannot leak into the next.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.liulishuo.filedownloader.*;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.velvafen.wallpaper.activity.DownloadLockActivity;
import com.velvafen.wallpaper.utils.Config;
import java.io.File;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.*;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

public class LockTest extends AppTest {
    /**
     * Captured once when the class loads, so tearDown can put back the JVM-wide default factory
     * that lockHost replaces.
     */
    private static final SSLSocketFactory JDK = HttpsURLConnection.getDefaultSSLSocketFactory();
    private File apk;
    private DownloadLockActivity a;

    /** Host fix: Robolectric makes new dirs (no free space) per test; Config and FileProvider keep the first. */
    static void sameDirs() throws Exception {
        // The parent of Config.ROOT_PATH becomes the external storage root, so the paths Config
        // computed once stay inside the directory Robolectric reports for this test.
        Path ext = Paths.get(Config.ROOT_PATH).getParent();
        Files.createDirectories(ext);
        ShadowEnvironment.setExternalStorageDirectory(ext);
        // Registers 1000 total, free and available blocks for this path, so StatFs reports
        // non-zero free space there.
        ShadowStatFs.registerStats(ext.toFile(), 1000, 1000, 1000);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Before
    public void setUp() throws Exception {
        sameDirs();
        // Config.DOWNLOAD_PATH is joined to the name by plain concatenation; presentApkAndLeftIcon
        // expects the result to end in download/ followed by the file name.
        apk = new File(Config.DOWNLOAD_PATH + "锁屏大全.apk");
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(JDK);
        System.clearProperty("https.proxyHost");
        apk.delete();
        new File(apk + ".temp").delete(); // left by a failed download
    }

    /** The APK host: HTTPS through a tunnel proxy, with a certificate for its name. */
    private void lockHost(SocketPolicy policy) throws Exception {
        // The certificate's CN and SAN are both made for this name, so hostname checking passes
        // when the download reaches it through the tunnel.
        String host = "openbox.mobilem.360.cn";
        File ks = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ks");
        // Runs keytool from the running JDK to write a fresh RSA key pair into the cache dir.
        // waitFor blocks until the keystore exists before it is loaded, and one password opens
        // both store and key.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks.getPath(), "-storepass",
                "secret", "-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host).start().waitFor();
        KeyStore k = KeyStore.getInstance(ks, "secret".toCharArray());
        KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509");
        km.init(k, "secret".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
        // The same keystore supplies the server's key and the client's trust anchors, so the
        // self-signed certificate is accepted without any CA.
        tm.init(k);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        // Changes the factory for every HttpsURLConnection in the JVM, which is why tearDown
        // restores JDK.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        server = new MockWebServer();
        // The true argument makes the server first answer a plain CONNECT and then speak TLS on
        // that socket, as a tunnel proxy would.
        server.useHttps(ssl.getSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                // UPGRADE_TO_SSL_AT_END starts TLS on the same socket right after the CONNECT
                // reply, which completes the tunnel.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getMethod().equals("CONNECT")) return peek();
                // A request for bytes=0-0 gets a 206 with one byte and a Content-Range total of
                // 300000, so a client probing the length this way learns the full size.
                if ("bytes=0-0".equals(r.getHeader("Range")))
                    return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-0/300000").setBody("x");
                // Any other request gets 300000 zero bytes released 30000 every 100 ms, about ten
                // chunks over a second, so progress can be caught part way. policy decides whether
                // the socket stays open or drops mid-body.
                return new MockResponse().setBody(new Buffer().write(new byte[300_000])).throttleBody(30_000, 100, TimeUnit.MILLISECONDS).setSocketPolicy(policy);
            }
        });
        server.start();
        // The standard JDK proxy properties send HTTPS connections to the mock server, which then
        // sees a CONNECT for the real host name.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", "" + server.getPort());
        // FileDownloader's service as the host binds it; this JVM is both processes: the UI side takes the messages
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), SeparateProcessService.class);
        // Binding this component now returns the binder of a real in-process service instance, so
        // the downloader's calls run inside this JVM.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(c,
                Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent().setComponent(c)));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // The tap comes last, because the proxy, certificate and service must already be in place
        // when the download starts.
        open("点击下载");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
    }

    private void open(String text) {
        // setupActivity takes the activity through create, start and resume, so the description
        // already reflects whether the APK exists.
        a = Robolectric.setupActivity(DownloadLockActivity.class);
        assertEquals(text, text());
        a.findViewById(R.id.progressBtn).performClick();
    }

    private String text() {
        return ((TextView) a.findViewById(R.id.description)).getText().toString();
    }

    private int button(String field) {
        // Reads a private field of the progress button; the tests treat state 1 with progress
        // between 0 and 100 as downloading, and 0 with 0 as reset.
        return ReflectionHelpers.getField(a.findViewById(R.id.progressBtn), field);
    }

    @Test
    public void downloadShowsProgress() throws Exception {
        lockHost(SocketPolicy.KEEP_OPEN);
        // Throttling keeps the body in flight long enough for a partial progress value to be seen.
        assertTrue(await(() -> button("state") == 1 && button("progress") > 0));
        assertTrue(button("progress") < 100);
        int toasts = ShadowToast.shownToastCount();
        // A second tap during the download must not raise another toast; the count taken before
        // the tap must be unchanged after it.
        a.findViewById(R.id.progressBtn).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(await(() -> text().equals("点击安装")));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // All 300000 throttled bytes must end up in the APK file.
        assertEquals(300_000, apk.length());
    }

    @Test
    public void failedDownloadResets() throws Exception {
        // DISCONNECT_DURING_RESPONSE_BODY cuts the socket after some body bytes arrive, so
        // progress first goes above zero and then the failure path must reset the button and the
        // text.
        lockHost(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        assertTrue(await(() -> button("progress") > 0));
        assertTrue(await(() -> "下载失败，请重新下载".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("点击下载", text());
        assertEquals(0, button("state") + button("progress"));
    }

    @Test
    public void presentApkAndLeftIcon() throws Exception {
        // An empty file at the APK path is enough for the activity to offer installing, so this
        // test needs no server.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        open("点击安装");
        // In this state the tap starts an install intent, checked here for the APK MIME type and
        // the path.
        Intent i = nextStarted();
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertTrue(i.getData().getPath().endsWith("download/锁屏大全.apk"));
        a.findViewById(R.id.actionbar_left_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
