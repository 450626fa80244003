/*
 * Drives the phone-clone screens under Robolectric with both phones in one process on 127.0.0.1. A
 * background thread runs ThisUtils.Receive as the new phone, while CloneActivity, ScanActivity and
 * TransmissionActivity act as the old phone: they pick files, read the new phone's address from
 * its QR code and send. The screens and the test share static state in ThisUtils (isStartReceive,
 * isSending, receiveStatus, statusModels, receiveInfo) and in AdConfig.adDisable, so setUp sets
 * that state and tearDown resets it and stops the receiver thread. The wire format is also driven
 * directly over a raw socket, and the scanner's camera-permission path is checked.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.quexin.pickmedialib.MediaModel;
import com.torteren.guan.jia.activity.CloneActivity;
import com.torteren.guan.jia.activity.ScanActivity;
import com.torteren.guan.jia.activity.TransmissionActivity;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.entity.event.TransmissionType;
import com.torteren.guan.jia.util.ThisUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Phone clone: the new phone receives on ThisUtils.PORT, the old phone picks, scans and sends. */
@RunWith(RobolectricTestRunner.class)
public class CloneTest {
    private Application app;
    /**
     * Written by the test thread in tearDown and read by the receiver thread's loop, hence
     * volatile so that loop sees the change.
     */
    private volatile boolean stopReceiving;
    /**
     * Stays null in tests that never call startReceiving, and tearDown then skips its shutdown
     * loop.
     */
    private Thread receiver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Ads stay off for the whole test, and tearDown turns them back on.
        AdConfig.adDisable = true;
        // Granted up front so picking and scanning never stop at a permission prompt; the scanner
        // test denies the camera itself where it needs to.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The receive loop the screens start never ends; here the test runs it and stops it after.
        ThisUtils.isStartReceive = true;
    }

    @After
    public void tearDown() throws Exception {
        AdConfig.adDisable = false;
        ThisUtils.isStartReceive = false;
        stopReceiving = true;
        // Setting the flag alone does not end the thread, because a waiting Receive only returns
        // once someone connects. Each round therefore connects and sends a file count of 0. A
        // refused connection means nothing is listening at that moment, so it sleeps 50 ms and
        // retries; each round then waits up to 500 ms for the thread to end.
        while (receiver != null && receiver.isAlive()) {
            try (Socket s = new Socket("127.0.0.1", ThisUtils.PORT)) {
                new DataOutputStream(s.getOutputStream()).writeInt(0);
            } catch (IOException notListening) {
                Thread.sleep(50);
            }
            receiver.join(500);
        }
    }

    private void startReceiving() {
        // Calls Receive again after every session until tearDown stops it, the way the screens'
        // own endless loop would.
        receiver = new Thread(() -> {
            while (!stopReceiving) ThisUtils.Receive();
        });
        receiver.start();
        // Returns once the port is taken: binding a probe ServerSocket fails only while something
        // listens there. A probe that binds is closed at once, and the wait goes on.
        waitFor(() -> {
            try (ServerSocket probe = new ServerSocket(ThisUtils.PORT)) {
                return false;
            } catch (IOException inUse) {
                return true;
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds, each running 100 ms of looper time and sleeping 50 ms of real time
        // (about 15 s real in all). This lets socket threads make progress while main-thread
        // callbacks still run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held; the last idle runs UI updates posted just as
        // it became true.
        assertTrue(done.getAsBoolean());
        idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private File file(String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        // Seeded by the size, so each file's bytes are the same on every run and the two sizes
        // used give different contents.
        new Random(size).nextBytes(bytes);
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static String row(TransmissionActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_transmission);
        // Throws NullPointerException if that row has not been laid out yet.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tv_item1)).getText().toString();
    }

    /** The camera gives no frames here: a decoded code takes the scanner's own way on from its decoder. */
    private static void scanned(ScanActivity scan, String text) throws Exception {
        // Reaches the private scanner field and its private callback by reflection, so these names
        // must keep matching ScanActivity and the scanning library.
        Field scanField = ScanActivity.class.getDeclaredField("mCameraScan");
        scanField.setAccessible(true);
        Method decoded = DefaultCameraScan.class.getDeclaredMethod("scanResultCallback", Result.class);
        decoded.setAccessible(true);
        decoded.invoke(scanField.get(scan), new Result(text, null, null, null));
    }

    @Test
    public void twoPicturesSentToTheReceiverArriveWhole() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        CloneActivity newPhone = Robolectric.buildActivity(CloneActivity.class).setup().get();
        // qib_new picks the receiving role and qib_start shows the QR code; the test starts the
        // receive loop itself.
        newPhone.findViewById(R.id.qib_new).performClick();
        idle();
        newPhone.findViewById(R.id.qib_start).performClick();
        startReceiving();
        ImageView qr = newPhone.findViewById(R.id.iv_waiting_connection);
        // Decodes the drawn QR bitmap, so the send goes to whatever address the screen actually
        // encoded.
        String code = CodeUtils.parseQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals("127.0.0.1", code);

        // a has 300000 bytes and b has 2000; their seeds differ, so any mix-up of contents between
        // the two fails the byte comparison.
        File a = file("a.jpg", 300_000);
        File b = file("b.jpg", 2_000);
        CloneActivity oldPhone = Robolectric.buildActivity(CloneActivity.class).setup().get();
        oldPhone.findViewById(R.id.qib_old).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_old_picture).performClick();
        ShadowActivity old = shadowOf(oldPhone);
        ShadowActivity.IntentForResult pick = old.getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        // A two-item ClipData is how a multi-select picker returns its choices.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        old.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // With files chosen, the old phone opens the scanner for a result, and that intent is
        // built into a real ScanActivity.
        ShadowActivity.IntentForResult toScan = old.getNextStartedActivityForResult();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan.intent).setup().get();
        scanned(scan, code);
        // A valid address finishes the scanner, and its result is handed back to the old phone by
        // hand.
        assertTrue(scan.isFinishing());
        old.receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        // The old phone then starts the transmission screen, and creating that screen starts the
        // send.
        Intent toSend = old.getNextStartedActivity();
        TransmissionActivity sending = Robolectric.buildActivity(TransmissionActivity.class, toSend).setup().get();
        // Done when the sender has stopped and the receiver's status is back to 0.
        waitFor(() -> !ThisUtils.isSending && ThisUtils.receiveStatus == 0);
        assertEquals("发送成功", row(sending, 0));
        assertEquals("发送成功", row(sending, 1));
        // The received copies must match the originals byte for byte, under the same names, in the
        // download folder.
        File folder = new File(App.getContext().getDownloadPath());
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(folder, "a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(folder, "b.jpg").toPath()));
        // The new phone's log must name both files and report a total of 2.
        String log = ((TextView) newPhone.findViewById(R.id.tv_waiting_connection)).getText().toString();
        assertTrue(log, log.contains("a.jpg") && log.contains("b.jpg") && log.contains("共接收 2 个文件"));
    }

    @Test
    public void sendWhereNothingListensFailsAndFreesTheSender() throws Exception {
        ArrayList<MediaModel> models = new ArrayList<>();
        models.add(new MediaModel(file("v.mp4", 5_000).getPath(), 5_000, 2, "00:05"));
        models.add(new MediaModel(file("w.mp4", 6_000).getPath(), 6_000, 2, "00:06"));
        CloneActivity oldPhone = Robolectric.buildActivity(CloneActivity.class).setup().get();
        // show already marks a send as pending before the transmission screen exists, and the
        // clicks below rely on that.
        TransmissionActivity.show(oldPhone, 2, models, "127.0.0.1");
        Intent toSend = shadowOf(oldPhone).getNextStartedActivity();

        // While a send is pending, the receiving role is refused with a toast and the sending role
        // leads back to the transmission screen.
        oldPhone.findViewById(R.id.qib_new).performClick();
        idle();
        assertEquals("正在发送中，请稍后...", ShadowToast.getTextOfLatestToast());
        oldPhone.findViewById(R.id.qib_old).performClick();
        idle();
        assertEquals(TransmissionActivity.class.getName(),
                shadowOf(oldPhone).getNextStartedActivity().getComponent().getClassName());

        TransmissionActivity sending = Robolectric.buildActivity(TransmissionActivity.class, toSend).setup().get();
        // The first file fails to connect and the second is marked canceled; both rows show the
        // failure text.
        waitFor(() -> !ThisUtils.isSending);
        assertEquals(TransmissionType.FAILED, ThisUtils.statusModels.get(0).getType());
        assertEquals(TransmissionType.CANCELED, ThisUtils.statusModels.get(1).getType());
        assertEquals("发送失败", row(sending, 0));
        assertEquals("发送失败", row(sending, 1));

        // After the failure the sender is free again: the old-phone button opens a fresh dialog
        // instead of the transmission screen.
        Dialog before = ShadowDialog.getLatestDialog();
        oldPhone.findViewById(R.id.qib_old).performClick();
        idle();
        assertNull(shadowOf(oldPhone).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void brokenSendKeepsWholeFilesOnlyAndRenamesTakenNames() throws Exception {
        // Writes the receiver's wire format by hand: an int file count, then for each file a UTF
        // name, a long length and that many bytes. The receiver answers each whole file with the
        // single byte 1.
        startReceiving();
        try (Socket s = new Socket("127.0.0.1", ThisUtils.PORT)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(3);
            for (String text : new String[]{"hello", "world"}) {
                // Both files use the same name, so the second one is stored as c(1).txt.
                out.writeUTF("c.txt");
                out.writeLong(5);
                out.write(text.getBytes());
                out.flush();
                assertEquals(1, s.getInputStream().read());
            }
            // The third file claims 1000 bytes but sends only 10 before the socket closes, which
            // breaks the session; its name also points outside the folder.
            out.writeUTF("../d.bin");
            out.writeLong(1_000);
            out.write(new byte[10]);
            out.flush();
        }
        // Waits until the receiver reports the interrupted transfer in receiveInfo.
        waitFor(() -> ThisUtils.receiveInfo.contains("接收中断"));
        File folder = new File(App.getContext().getDownloadPath());
        assertEquals("hello", new String(Files.readAllBytes(new File(folder, "c.txt").toPath())));
        assertEquals("world", new String(Files.readAllBytes(new File(folder, "c(1).txt").toPath())));
        // The cut-off file is kept neither in the folder nor one level up, where the ../ name
        // points.
        assertFalse(new File(folder, "d.bin").exists());
        assertFalse(new File(folder.getParentFile(), "d.bin").exists());
    }

    @Test
    public void scanStartsTheCameraOnlyWithPermissionAndTakesOnlyAnAddress() throws Exception {
        // The camera was granted in setUp, so the empty view stays hidden.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
        assertFalse(((QMUIEmptyView) scan.findViewById(R.id.empty_picker_media)).isShowing());
        // Text that is not an address is rejected with a toast and sets no result.
        scanned(scan, "hello");
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getResultIntent());

        // With the camera denied, the screen shows the empty view with its message and a button
        // instead of starting the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        QMUIEmptyView empty = scan.findViewById(R.id.empty_picker_media);
        assertTrue(empty.isShowing());
        assertNotNull(withText(empty, "未授予相机权限，无法使用"));
        // The button opens a confirm dialog, and confirming asks for exactly the camera
        // permission.
        withText(empty, "去授权").performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        withText(ask.getWindow().getDecorView(), "授权").performClick();
        idle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(scan).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, prompt.requestedPermissions);

        // Granting the permission and delivering the result hides the empty view, after which an
        // address comes back in the ipAddress extra.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertFalse(empty.isShowing());
        scanned(scan, "127.0.0.1");
        assertEquals("127.0.0.1", shadowOf(scan).getResultIntent().getStringExtra("ipAddress"));
    }
}
