/*
 * Walks the app's start-up chain screen by screen. It builds the launch activity, lets each screen
 * run about four seconds of main-looper time and draws its window into a numbered PNG. It then
 * builds whichever activity that screen started next, and it stops when a screen starts none.
 * Nothing is asserted; the output is the printed lines and the images.
 */
package com.velvafen.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velvafen.wallpaper.activity.LunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part and no more. Launches the manifest's launcher activity, follows each
 * activity it starts, and saves a PNG of every screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(LunchActivity.class).setup().get();
        for (int n = 1; activity != null; n++) {
            // The screen runs for a while, as on a phone: splash delays, the params request.
            for (int i = 0; i < 40; i++) {
                // Each pass advances the looper clock 100 ms and sleeps 25 ms of real time, so 40
                // passes give 4 s of scheduled work and about 1 s for background threads, such as
                // a network callback, to post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            // Files are named by screen order and class, e.g. 1-LunchActivity.png.
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            View decor = activity.getWindow().getDecorView();
            // A window not yet laid out has size 0, which createBitmap rejects, so each side is at
            // least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " -> " + png.getPath());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Takes the next started intent and builds the activity class it names with that
            // intent attached, so its extras reach the new screen; null ends the loop.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
