package com.velvafen.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Base of the app's tests: the host's part (loopers, started activities, local stand-in servers). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MockWebServer server;

    @After
    public void tearDownHost() throws Exception {
        // Glide keeps a process-wide instance and the proxy properties are JVM-wide; both are
        // reset so one test's engine and routing do not reach the next.
        Glide.tearDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.shutdown();
    }

    /** Runs the main looper and lets background threads work, until the condition holds (10 s at most). */
    protected static boolean await(BooleanSupplier condition) {
        // 400 rounds, each sleeping 25 ms (10 s of sleep in all) and advancing the looper clock by
        // 50 ms.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Lets the main looper and background threads run for about the given time. */
    protected static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Measured in wall-clock time, so the looper clock can advance up to about twice as far.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the view and runs what the click posted to the main looper. */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity of an intent the app sent, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        // The component must name an activity class on the test classpath; an intent without one
        // throws.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static byte[] jpeg(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // One colour for every pixel, so any sampled pixel can be compared with it.
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Stands in for the photo host: every request gets a JPEG; Glide reaches it as an HTTP proxy. */
    protected MockWebServer photoHost(int rgb) throws Exception {
        byte[] body = jpeg(40, 60, rgb);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request line containing /missing/ gets 404, so load failures can be exercised.
                if (request.getRequestLine().contains("/missing/")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(body));
            }
        });
        server.start();
        // As an HTTP proxy the server receives plain-HTTP requests for any host, with the full URL
        // in the request line.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }
}
