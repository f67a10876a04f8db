/*
 * Checks the launch screen's two start-up paths around the remote params request. On a first
 * launch it stores every returned value and opens the ordering screen in launch mode with the
 * default categories saved. With a server that can't be reached and order_init false, it opens the
 * main screen and stores no updateInfo. A restart started through LunchActivity.lunch must show
 * the lunch background, finish and start nothing. The param.url system property points the request
 * at the test URL, and clearUrl removes it after each test.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jie.tool.util.LibSPUtil;
import com.velvafen.wallpaper.activity.LunchActivity;
import com.velvafen.wallpaper.activity.MainActivity;
import com.velvafen.wallpaper.activity.OrderActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class StartTest extends AppTest {

    private final LibSPUtil sp = LibSPUtil.getInstance();

    @After
    public void clearUrl() {
        System.clearProperty("param.url");
    }

    /** Starts the launcher; returns the screen it goes on to once it closes. */
    private static Intent launch() {
        LunchActivity a = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // The inherited await must report the screen finishing; the screen it started is then
        // taken as the result.
        assertTrue(await(a::isFinishing));
        return nextStarted();
    }

    @Test
    public void firstLaunchStoresParamsAndOpensOrder() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"updateInfo\":\"{}\",\"bannerAd_2\":1,\"splashAd_2\":2,"
                + "\"bigInter\":3,\"jumpInter\":4,\"rewardAd\":5}"));
        server.start();
        // The request reaches this server's /p only through param.url; the body gives updateInfo
        // as a string and five integer keys.
        System.setProperty("param.url", server.url("/p").toString());
        OrderActivity order = open(launch());
        assertTrue(order.isLunch());
        assertEquals("[\"星空\",\"沙漠\",\"动漫\",\"美食\",\"风景\",\"建筑\",\"花卉\",\"萌宠\"]", sp.getString("order_selected"));
        assertEquals("{}", sp.getString("updateInfo"));
        int i = 1;
        // The five keys must be stored as 1 to 5 in the order the body lists them.
        for (String key : "bannerAd_2 splashAd_2 bigInter jumpInter rewardAd".split(" ")) assertEquals(i++, sp.getInt(key, 0));
    }

    @Test
    public void serverDownLaterLaunchAndRestart() throws Exception {
        System.setProperty("param.url", "http://localhost:1/p");
        // With order_init false the launch goes to MainActivity rather than the ordering screen.
        sp.put("order_init", false);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // updateInfo is not stored when the request fails, so getString gives "" here.
        assertEquals("", sp.getString("updateInfo"));

        // The true argument takes the restart path, checked by the background resource and by no
        // next screen being started.
        LunchActivity.lunch(RuntimeEnvironment.getApplication(), true);
        LunchActivity a = open(nextStarted());
        assertEquals(R.drawable.lunch, shadowOf(a.findViewById(R.id.lib_bg).getBackground()).getCreatedFromResId());
        assertTrue(await(a::isFinishing));
        assertNull(nextStarted());
    }
}
