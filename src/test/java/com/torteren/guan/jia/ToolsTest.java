/*
 * Robolectric tests that drive the tool screens from start to finish. Photographing or picking a
 * picture leads into RecognitionActivity and then BaikeActivity. Recognition failures and the
 * usage limit show up as dialogs or toasts, and OcrUtils results are collected through callbacks
 * into string slots. The flashlight switches the torch through the shadow CameraManager, and the
 * compass and level react to sensor events pushed through the shadow SensorManager. Each test
 * registers its permissions, cameras or sensors before building an activity, and polls with
 * waitFor while advancing the main looper until asynchronous work finishes.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.util.Base64;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.guan.jia.activity.BaikeActivity;
import com.torteren.guan.jia.activity.CompassActivity;
import com.torteren.guan.jia.activity.FlashlightActivity;
import com.torteren.guan.jia.activity.GradienterActivity;
import com.torteren.guan.jia.activity.PhotographActivity;
import com.torteren.guan.jia.activity.RecognitionActivity;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.util.baidu.Callback;
import com.torteren.guan.jia.util.baidu.OcrUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/** Photograph and recognition, flashlight, compass and level. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ToolsTest {

    /**
     * The Robolectric application, fetched again in each setUp; used for system services, cache
     * files and the "sp" preferences.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // started inside the test, where the servers' TLS uses the same provider as the app's client
        StubServers.stop();
        StubServers.start();
        // screens of earlier test classes are still registered and would take the ad-closed events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void tearDown() {
        // Resets the static banner code that recognitionErrorsAndUsedUpCount sets. A non-empty
        // code lets recognition run past the used-up count, so it would otherwise leak into later
        // tests.
        AdConfig.setBannerCodeId_600x150("");
        // commit writes synchronously, so the "times" counter is gone before the next test builds
        // a recognition screen.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Polls up to 600 rounds. Each round advances the main looper's clock by 50 ms, running posted
     * and delayed tasks that fall due, then sleeps 20 ms of real time so work on other threads can
     * progress. The worst case is 30 s of looper time. The condition is checked once more after
     * the loop, so one met on the last round still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Joins the text of every TextView under v in depth-first child order, each followed by "|";
     * other leaves add nothing. For example, a row with TextViews "A" and "B" gives "A|B|", so
     * assertions match a known leading sequence with startsWith.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String dialogTexts() {
        // Returns "" before any dialog has been shown, so waitFor conditions can call contains
        // safely while the dialog is still pending.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first TextView whose characters equal text. The loop stops as
     * soon as a subtree finds a match, and null comes back when nothing matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = withText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private void grant(String... permissions) {
        shadowOf((Application) app).grantPermissions(permissions);
    }

    /**
     * Only lens facing and flash availability are set on the characteristics; every other key
     * stays unset.
     */
    private void addCamera(String id, int facing, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera(id, c);
    }

    /**
     * Fills a w×h ARGB bitmap with one colour and writes it as a PNG into the cache dir, replacing
     * any earlier file of that name. A uniform fill gives recognition a single dominant colour,
     * and the size sets the orientation tag.
     */
    private File picture(String name, int w, int h, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(colour);
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * setup runs create, start and resume; visible attaches the window so list rows are laid out
     * and can be read or clicked.
     */
    private RecognitionActivity recognise(Intent intent) {
        return Robolectric.buildActivity(RecognitionActivity.class, intent).setup().visible().get();
    }

    /**
     * The recognition screen takes its picture from the "PicturePath" extra, as the missing-file
     * and non-image cases below rely on.
     */
    private RecognitionActivity recognise(String path) {
        return recognise(new Intent(app, RecognitionActivity.class).putExtra("PicturePath", path));
    }

    @Test
    public void photographFromToolsOpensRecognitionAndBaike() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets delayed main-thread work queued during start-up run before the tool list is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView funList = main.findViewById(R.id.funList);
        // Position 0 of the tool list opens the photograph screen, as the class check on the
        // started intent confirms.
        funList.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toPhoto = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotographActivity.class.getName(), toPhoto.getComponent().getClassName());

        PhotographActivity photo = Robolectric.buildActivity(PhotographActivity.class, toPhoto).setup().visible().get();
        TextureView texture = photo.findViewById(R.id.texture_view);
        // what the hardware renderer does for a shown TextureView
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        View flash = photo.findViewById(R.id.qib_flash);
        // The click is retried on every poll until the button reports selected. This way the test
        // does not depend on how soon after the surface arrives the flash button responds.
        waitFor(() -> {
            if (!flash.isSelected()) flash.performClick();
            return flash.isSelected();
        });
        photo.findViewById(R.id.qib_photograph).performClick();
        waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
        // Taking the picture starts recognition and closes the camera screen.
        assertTrue(photo.isFinishing());

        RecognitionActivity recognition = recognise(shadowOf(photo).getNextStartedActivity());
        RecyclerView list = recognition.findViewById(R.id.recycler_recognition);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The capture comes from a surface nothing was drawn on, so the dominant colour is black.
        // The encyclopedia text below therefore reports 100% of samples with the average #000000.
        assertTrue(texts(list).startsWith("黑色|颜色-主色调|"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built without visible because only the content TextView is read, not laid-out rows.
        BaikeActivity baike = Robolectric.buildActivity(BaikeActivity.class, shadowOf(recognition).getNextStartedActivity()).setup().get();
        assertEquals("画面中约100%的取样像素为黑色，这部分的平均颜色为#000000。",
                ((TextView) baike.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void pickedPictureIsRecognisedByItsColours() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        PhotographActivity photo = Robolectric.buildActivity(PhotographActivity.class).setup().get();
        photo.findViewById(R.id.qib_album).performClick();
        // Captures the album pick request; receiveResult then hands a file Uri back with
        // RESULT_OK, as a gallery app would.
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        Uri red = Uri.fromFile(picture("red.png", 300, 200, Color.RED));
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(red));
        RecognitionActivity recognition = recognise(shadowOf(photo).getNextStartedActivity());
        RecyclerView list = recognition.findViewById(R.id.recycler_recognition);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list).startsWith("红色|颜色-主色调|"));
        // 300×200 is wider than tall, so the landscape tag is expected alongside the red colour
        // row.
        assertTrue(texts(list).contains("横向图片|"));
    }

    @Test
    public void recognitionErrorsAndUsedUpCount() throws Exception {
        // A path with no file behind it ends in the file-error dialog.
        recognise(new File(app.getCacheDir(), "none.jpg").getPath());
        waitFor(() -> dialogTexts().contains("文件错误"));

        File text = new File(app.getCacheDir(), "note.jpg");
        // Bytes that don't decode as an image, under a .jpg name, lead to the no-result dialog
        // rather than the file error.
        Files.write(text.toPath(), "not a picture".getBytes());
        recognise(text.getPath());
        waitFor(() -> dialogTexts().contains("未识别到相关结果"));

        // With "times" at 20 and an empty banner code, recognition is refused at once with a
        // toast.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("times", 20).commit();
        recognise(picture("blue.png", 64, 64, Color.BLUE).getPath());
        assertEquals("识别次数已用完", ShadowToast.getTextOfLatestToast());
        // With a non-empty banner code the same count no longer blocks: no toast appears, and only
        // the progress dialog is showing right after setup.
        AdConfig.setBannerCodeId_600x150("21");
        ShadowToast.reset();
        recognise(picture("blue.png", 64, 64, Color.BLUE).getPath());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("正在识别...|", dialogTexts());

        // With the servers stopped, the token request fails and its message reaches the dialog.
        // OcrUtils.idCard reports the same failure through onFail, hence the "fail:" prefix. The
        // finally block restarts the servers for later tests.
        StubServers.stop();
        try {
            RecognitionActivity owner = recognise(picture("blue.png", 64, 64, Color.BLUE).getPath());
            waitFor(() -> dialogTexts().contains("accessToken request error"));
            String[] out = new String[1];
            OcrUtils.idCard(owner, picture("card.png", 64, 64, Color.BLUE).getPath(), text(out, 0), "front");
            waitFor(() -> out[0] != null);
            assertEquals("fail:request error", out[0]);
        } finally {
            StubServers.start();
        }
    }

    @Test
    public void ocrCallsReadThePicture() throws Exception {
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        File card = picture("card.png", 428, 270, Color.rgb(30, 80, 200));
        String[] out = new String[5];
        // accurateBasic takes the file's Base64 text; the other calls take a path. NO_WRAP keeps
        // the encoding on one line.
        OcrUtils.accurateBasic(owner, Base64.encodeToString(Files.readAllBytes(card.toPath()), Base64.NO_WRAP), text(out, 0));
        OcrUtils.businessLicense(owner, card.getPath(), text(out, 1));
        OcrUtils.idCard(owner, card.getPath(), text(out, 2), "back");
        OcrUtils.bankCard(owner, card.getPath(), text(out, 3));
        OcrUtils.bankCard(owner, new File(app.getCacheDir(), "none.png").getPath(), text(out, 4));
        // The calls complete asynchronously, so the test waits until all five slots are filled.
        waitFor(() -> out[0] != null && out[1] != null && out[2] != null && out[3] != null && out[4] != null);
        // The three text-reading calls return the same summary of size, orientation, dominant
        // colour and brightness for the 428×270 card.
        String lines = "图像尺寸：428×270（横向）\n主色调：蓝色 100%\n平均亮度：31%\n";
        assertEquals(lines, out[0]);
        assertEquals(lines, out[1]);
        assertEquals(lines, out[2]);
        assertEquals("未读出卡号（428×270，主色调蓝色）\n卡号：\n有限期：\n类型：未识别到", out[3]);
        // A missing file is reported through onFail as "File error".
        assertEquals("fail:File error", out[4]);
    }

    /**
     * Each outcome lands in out[i]: success text as-is, failure as "fail:" plus the message. A
     * slot still null means the callback has not run yet.
     */
    private static Callback text(String[] out, int i) {
        return new Callback() {
            public void onSuccess(String text) { out[i] = text; }
            public void onFail(String error) { out[i] = "fail:" + error; }
        };
    }

    @Test
    public void flashlightTorchOnOffAndOffOnLeaving() throws Exception {
        grant(Manifest.permission.CAMERA);
        addCamera("0", CameraCharacteristics.LENS_FACING_FRONT, false);
        // Camera "0" faces front without flash and "1" faces back with flash. The assertions on
        // "1" show the torch goes to that camera, not to the first id listed.
        addCamera("1", CameraCharacteristics.LENS_FACING_BACK, true);
        ActivityController<FlashlightActivity> c = Robolectric.buildActivity(FlashlightActivity.class).setup();
        View light = c.get().findViewById(R.id.iv_flashlight);
        CameraManager cm = app.getSystemService(CameraManager.class);
        light.performClick();
        assertTrue(shadowOf(cm).getTorchMode("1"));
        light.performClick();
        assertFalse(shadowOf(cm).getTorchMode("1"));
        light.performClick();
        assertTrue(shadowOf(cm).getTorchMode("1"));
        // Tearing the screen down while lit must switch the torch off.
        c.pause().stop().destroy();
        assertFalse(shadowOf(cm).getTorchMode("1"));
    }

    @Test
    public void flashlightAsksForCameraPermission() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        FlashlightActivity a = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        // No permission has been granted, so the click shows the explanation dialog instead of
        // lighting the torch.
        a.findViewById(R.id.iv_flashlight).performClick();
        assertTrue(dialogTexts().contains("相机权限说明"));
        // Clicking the dialog's button with that label triggers the actual permission request,
        // read back from the shadow activity.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        grant(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests, so the result is delivered by hand. The
        // permission is granted first so the screen's own permission check passes too.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs main-thread work posted by the result handler before checking the torch on the only
        // camera, "0".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app.getSystemService(CameraManager.class)).getTorchMode("0"));
    }

    /**
     * Adds one shadow sensor per type. It must run before the activity is built, since the screens
     * look sensors up during setup.
     */
    private SensorManager sensors(int... types) {
        SensorManager sm = app.getSystemService(SensorManager.class);
        for (int t : types) shadowOf(sm).addSensor(ShadowSensor.newInstance(t));
        return sm;
    }

    /**
     * Delivers the event to all registered listeners, tagged with the default sensor of that type.
     * The type must have been added through sensors first.
     */
    private static void send(SensorManager sm, int type, float... values) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(type)).setValues(values).build());
    }

    @Test
    public void compassNamesHeadings() {
        SensorManager sm = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        CompassActivity a = Robolectric.buildActivity(CompassActivity.class).setup().get();
        TextView tv = a.findViewById(R.id.tv_compass);
        // Checks the band edges: 30 still names north and 31 the next sector. 300.5 shows as 300,
        // so the fraction is dropped. 330 is north again.
        float[] headings = {0, 30, 31, 60, 121, 150, 211, 240, 300.5f, 330};
        String[] names = {"0°北", "30°北", "31°东北", "60°东", "121°东南", "150°南", "211°西南", "240°西", "300°西北", "330°北"};
        for (int i = 0; i < headings.length; i++) {
            send(sm, Sensor.TYPE_ORIENTATION, headings[i], 0, 0);
            assertEquals(names[i], tv.getText().toString());
        }
        // the dial stays at the heading once its turn ends
        assertTrue(a.findViewById(R.id.iv_compass).getAnimation().getFillAfter());
    }

    @Test
    public void compassAndLevelSayWhenASensorIsMissing() {
        // No magnetic field sensor is added. Both screens then show their cannot-work dialog and
        // never register as a listener.
        SensorManager sm = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_ACCELEROMETER);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(dialogTexts().contains("指南针无法运作"));
        assertFalse(shadowOf(sm).hasListener(compass));
        GradienterActivity level = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        assertTrue(dialogTexts().contains("水平仪无法运作"));
        assertFalse(shadowOf(sm).hasListener(level));
    }

    @Test
    public void levelShowsPitchAndRoll() {
        SensorManager sm = sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        GradienterActivity a = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        TextView pitch = a.findViewById(R.id.tv_gradienter1);
        TextView roll = a.findViewById(R.id.tv_gradienter2);
        // The magnetic reading is sent first so both readings are present when the accelerometer
        // event arrives.
        send(sm, Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        send(sm, Sensor.TYPE_ACCELEROMETER, 0, 3, 4);
        // (0, 3, 4) tilts along one axis only: atan(3/4) ≈ 36.87°, shown as 36°, while the other
        // axis reads 0°.
        assertEquals("36°", pitch.getText().toString());
        assertEquals("0°", roll.getText().toString());
        // Moving the 3 to the negative first axis swaps the angles, giving -36° on roll and 0° on
        // pitch.
        send(sm, Sensor.TYPE_ACCELEROMETER, -3, 0, 4);
        assertEquals("0°", pitch.getText().toString());
        assertEquals("-36°", roll.getText().toString());

    }
}
