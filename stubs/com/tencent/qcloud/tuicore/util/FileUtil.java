// Stand-in for the UI kit's file helpers: Uri to path, bitmap saving, extensions.
package com.tencent.qcloud.tuicore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.tencent.qcloud.tuicore.TUIConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class FileUtil {
    private static final AtomicInteger seq = new AtomicInteger();

    /** file:// (or no scheme) gives the path; content:// is copied into the cache dir, keeping its display name. */
    public static String getPathFromUri(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = TUIConfig.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "uri_" + seq.incrementAndGet());
        dir.mkdirs();
        File out = new File(dir, name);
        try {
            InputStream in = resolver.openInputStream(uri);
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            in.close();
            os.close();
        } catch (Exception e) {
            Log.e("FileUtil", "getPathFromUri " + uri + " failed: " + e);
            return null;
        }
        return out.getPath();
    }

    /** Writes the bitmap as a PNG under filesDir/dirName and gives its path. */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        File dir = new File(TUIConfig.getAppContext().getFilesDir(), dirName);
        dir.mkdirs();
        File file = new File(dir, dirName + "_" + System.currentTimeMillis() + "_" + seq.incrementAndGet() + ".png");
        try {
            OutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (IOException e) {
            Log.e("FileUtil", "saveBitmap failed: " + e);
            return null;
        }
        return file.getPath();
    }

    /** Lower-case extension of the last path segment ("" if none); query and fragment ignored. */
    public static String getFileExtensionFromUrl(String url) {
        int cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
    }
}
