/*
 * Holds the application instance: onCreate stores it in a static field and then starts the
 * permission, database, swipe-back, HTTP and analytics setup. The static getContext and
 * getAlbumDir read that field, so they depend on onCreate having run. The remaining methods build
 * folder paths under app-private or public external storage, and some of them also create the
 * folder. showToast hands the toast to the main thread.
 */
package com.torteren.guan.jia;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.util.CityDbUtil;
import com.torteren.guan.jia.util.RxHttpManager;
import com.torteren.guan.jia.util.SQLdm;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    public String getDatabasePath() {
        return getExternalCacheDir().getParent() + "/databases";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so getContext and getAlbumDir return this instance
        // instead of null from here on.
        context = this;
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        // Both database helpers are given the instance just stored in context, so these calls must
        // come after that assignment.
        new CityDbUtil().openDatabase(context);
        new SQLdm().openDatabase(context);
        //友盟预初始化
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));


    }

    public void showToast(String msg) {
        // The Handler is bound to the main looper, so the toast is shown on the UI thread even
        // when showToast is called from a background thread.
        Handler handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // The empty message only triggers handleMessage, which does not read its what value of 0.
        handler.sendEmptyMessage(0);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate starts the libraries.
        MultiDex.install(this);

    }

    /**
     * album的文件夹
     */
    public static String getAlbumDir() {
        // Reads the static context, so this works only after onCreate has run. mkdirs also creates
        // any missing parent folders, and its result is ignored.
        String path = context.getFilesDir() + "/album/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public String getImgPath() {
        // The folder is named after the app_name string under the public Pictures directory.
        // createFolder's result is only printed, and the path is returned either way.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getSystemScreenshotPath(int i) {
        // An argument of 1 picks DCIM and any other value picks Pictures. For example, 1 gives
        // .../DCIM/Screenshots and 0 gives .../Pictures/Screenshots.
        String dir = i == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES;
        String path = Environment.getExternalStoragePublicDirectory(dir).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }

    public String getAudioPath() {
        // Unlike the public folders above, this is the app-specific external files subfolder named
        // ringtones, returned with a trailing slash.
        return getExternalFilesDir("ringtones").getPath() + "/";
    }
}
