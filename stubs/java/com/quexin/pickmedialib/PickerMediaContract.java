// Stand-in for PickerMediaContract of the media picker library com.quexin.pickmedialib, written for this
// app: asks the system picker for pictures, videos or audio and hands the picked files back as
// MediaModel with a local path (content is copied into the app's cache folder) and the file size.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private static final String TAG = "PickerMediaContract";

    // parseResult gets no context or input, so the last launch is kept here.
    private static Context appContext;
    private static PickerMediaParameter lastParameter = new PickerMediaParameter();

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        appContext = context.getApplicationContext();
        lastParameter = input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(input.getMimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.getMax() > 1);
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        PickerMediaParameter parameter = lastParameter;
        ArrayList<MediaModel> models = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null && appContext != null) {
            Set<String> names = new HashSet<>();
            for (Uri uri : pickedUris(intent, parameter.getMax())) {
                try {
                    models.add(toModel(appContext, uri, parameter.getType(), names));
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "cannot read " + uri, e);
                }
            }
        }
        return new PickerMediaResutl(!models.isEmpty(), parameter.getRequestCode(), models);
    }

    private static List<Uri> pickedUris(Intent intent, int max) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && uris.size() < max; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && intent.getData() != null) {
            uris.add(intent.getData());
        }
        return uris;
    }

    private static MediaModel toModel(Context context, Uri uri, int type, Set<String> names) throws IOException {
        File file;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            String name = displayName(context, uri);
            // two picked files of the same name must not overwrite each other
            String unique = name;
            for (int i = 1; !names.add(unique); i++) {
                unique = i + "_" + name;
            }
            File folder = new File(context.getCacheDir(), "picker");
            FileUtils.createFolder(folder.getPath());
            file = new File(folder, unique);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("no stream");
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!file.isFile()) {
            throw new IOException("no file " + file);
        }
        String duration = type == PickerMediaParameter.VIDEO ? duration(file) : "";
        return new MediaModel(file.getAbsolutePath(), file.length(), type, duration);
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no name for " + uri, e);
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "media_" + System.currentTimeMillis();
        }
        return name.replace('/', '_');
    }

    private static String duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long seconds = value == null ? 0 : Long.parseLong(value) / 1000;
            if (seconds >= 3600) {
                return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
            }
            return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "00:00";
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
