/*
 * Stand-in for XXPermissions (com.hjq.permissions), written for this app: checks permissions,
 * requests them at run time through the activity's requestPermissions (via its
 * ActivityResultRegistry, so the answer comes back here), asks for all-files access in its system
 * page, and opens the app's system settings with startActivityForResult(REQUEST_CODE) so the
 * activity can re-check on return.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    /** Request code of startPermissionActivity; the activity's onActivityResult sees it on return. */
    public static final int REQUEST_CODE = 1025;

    private static final AtomicInteger keys = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /**
     * Whether the app works with scoped storage. The app says it does, so READ/WRITE external
     * storage are always asked as run-time permissions.
     */
    public static void setScopedStorage(boolean scoped) {
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) permissions.add(name);
        }
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (!isGranted(context, name)) return false;
        }
        return true;
    }

    private static boolean isGranted(Context context, String name) {
        boolean allFilesApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
            return allFilesApi ? isExternalStorageManager(context)
                    : checked(context, Permission.READ_EXTERNAL_STORAGE) && checked(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        if (allFilesApi && isLegacyStorage(name) && isExternalStorageManager(context)) {
            return true;
        }
        return checked(context, name);
    }

    /**
     * All-files access, read as Environment.isExternalStorageManager() decides it: the app-op
     * MANAGE_EXTERNAL_STORAGE allowed, or left at its default with the permission granted. (Read
     * here directly: the Environment call also needs a mounted external volume to look at.)
     */
    private static boolean isExternalStorageManager(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return checked(context, Permission.MANAGE_EXTERNAL_STORAGE);
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    private static boolean checked(Context context, String name) {
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isLegacyStorage(String name) {
        return Permission.READ_EXTERNAL_STORAGE.equals(name) || Permission.WRITE_EXTERNAL_STORAGE.equals(name);
    }

    /**
     * Asks for the permissions not yet granted: all-files access first (its settings page), then
     * the run-time ones in one system dialog; then answers the callback.
     */
    public void request(OnPermissionCallback callback) {
        // This does not check that the permissions are declared in the manifest. The library makes
        // that check in debug builds and throws on an empty or undeclared request. Here, an empty
        // list gets no answer at all, because neither callback is called.
        ComponentActivity activity = findActivity(context);
        boolean allFilesApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        boolean askAllFiles = false;
        List<String> runtime = new ArrayList<>();
        for (String name : permissions) {
            if (isGranted(activity, name)) continue;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
                if (allFilesApi) {
                    askAllFiles = true;
                } else {
                    runtime.add(Permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (!runtime.contains(name)) {
                runtime.add(name);
            }
        }
        Runnable askRuntime = () -> {
            if (runtime.isEmpty()) {
                answer(activity, callback, false);
                return;
            }
            launch(activity, new ActivityResultContracts.RequestMultiplePermissions(),
                    runtime.toArray(new String[0]), result -> answer(activity, callback, true));
        };
        if (askAllFiles) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            launch(activity, new ActivityResultContracts.StartActivityForResult(), intent,
                    result -> askRuntime.run());
        } else {
            askRuntime.run();
        }
    }

    private interface Answer<O> {
        void on(O result);
    }

    /** Registers a one-time launcher with the activity's registry and launches it. */
    private static <I, O> void launch(ComponentActivity activity,
                                      ActivityResultContract<I, O> contract,
                                      I input, Answer<O> answer) {
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<I>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register(
                "XXPermissions#" + keys.incrementAndGet(), contract, result -> {
                    holder[0].unregister();
                    answer.on(result);
                });
        holder[0].launch(input);
    }

    private void answer(Activity activity, OnPermissionCallback callback, boolean asked) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String name : permissions) {
            if (isGranted(activity, name)) {
                granted.add(name);
            } else {
                denied.add(name);
                // a refused run-time permission the system will not explain again can only be
                // granted in the settings
                if (asked && !Permission.MANAGE_EXTERNAL_STORAGE.equals(name)
                        && !activity.shouldShowRequestPermissionRationale(name)) {
                    never = true;
                }
            }
        }
        if (callback == null) return;
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    private static ComponentActivity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof ComponentActivity) return (ComponentActivity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalArgumentException("XXPermissions needs an activity context");
    }

    /**
     * Opens the system page where the user grants these permissions: the all-files access page
     * when that is the only one missing, else the app's details page. On return the activity's
     * onActivityResult gets REQUEST_CODE.
     */
    public static void startPermissionActivity(Activity activity, String... names) {
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!isGranted(activity, name)) missing.add(name);
        }
        Uri app = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && missing.size() == 1
                && Permission.MANAGE_EXTERNAL_STORAGE.equals(missing.get(0))) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The same, for permissions given as arrays (as Kotlin's arrayOf passes them). */
    public static void startPermissionActivity(Activity activity, String[]... groups) {
        List<String> names = new ArrayList<>();
        for (String[] group : groups) {
            names.addAll(Arrays.asList(group));
        }
        startPermissionActivity(activity, names.toArray(new String[0]));
    }
}
