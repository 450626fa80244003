/*
 * Walks the first launch screen by screen, building each activity from the intent the previous one
 * started. nextScreen runs the main looper until that intent appears. StubServers.start runs once
 * before the class. The main screen is made visible so it is laid out, polled until the weather
 * temperature is filled, then drawn into a bitmap with native graphics and saved as a PNG.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.guan.jia.activity.SplashActivity;
import com.torteren.guan.jia.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StubServers;

/**
 * The user's path from the launcher through the privacy dialog and the splash to the main screen.
 * It is also the start command (README): it prints each screen reached and writes a PNG of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchTest {

    @BeforeClass
    public static void servers() {
        // Started once for every test of the class, before any screen is built.
        StubServers.start();
    }

    /** Runs the main looper until the activity starts another screen, then returns that intent. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus 20 ms real sleep, so work on other threads
        // can post back; the first started intent found is returned.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen after " + activity.getClass().getSimpleName());
    }

    @Test
    public void launchAgreeSplashMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("Screen: " + start.getClass().getSimpleName());
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The privacy dialog is showing on launch, and agreeing leads on to the splash screen.
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_yes).performClick();

        Intent toSplash = nextScreen(start);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());

        Intent toMain = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // visible() attaches the window; without it the decor view would have no size to draw.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible();
        MainActivity main = controller.get();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        assertEquals(4, ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());
        TextView temperature = main.findViewById(R.id.tv_temp);
        // Polls up to 100 times until the temperature text is filled.
        for (int i = 0; i < 100 && temperature.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the weather tab shows the temperature", temperature.getText().length() > 0);

        View root = main.getWindow().getDecorView();
        // The qualifiers w360dp-h640dp-xxhdpi (3 px per dp) give a 1080 × 1920 px screen.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory of the test run.
        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + png.getPath());
        // Closed, so that its screens take no ad events meant for later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void declineClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Declining finishes the start screen without opening any other.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(start.isFinishing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
