/*
 * Stand-in for the Google Play expansion zip-file library (comes with the app-store downloader,
 * not served by any registry): only the members the game calls.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {

    /**
     * Opens the main and patch expansion files that the store put under Android/obb/<package>/,
     * or gives null when neither is there.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        String packageName = ctx.getPackageName();
        // The path is built without checking that external storage is mounted, unlike the library,
        // which returns no files when it is not.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        List<File> files = new ArrayList<File>();
        if (mainVersion > 0) {
            files.add(new File(dir, "main." + mainVersion + "." + packageName + ".obb"));
        }
        if (patchVersion > 0) {
            files.add(new File(dir, "patch." + patchVersion + "." + packageName + ".obb"));
        }
        List<File> found = new ArrayList<File>();
        for (File f : files) {
            if (f.isFile()) {
                found.add(f);
            }
        }
        return found.isEmpty() ? null : new ZipResourceFile(found);
    }
}
