/*
 * Stand-in for the Google Play expansion zip-file library (comes with the app-store downloader,
 * not served by any registry): only the members the game calls.
 */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** The expansion files opened as zip archives, later ones (patches) over earlier ones. */
public class ZipResourceFile {
    private final List<ZipFile> mZipFiles = new ArrayList<ZipFile>();

    public ZipResourceFile(List<File> files) throws IOException {
        for (File f : files) {
            // Unlike the library's class, this one offers no way to read entries.
            mZipFiles.add(new ZipFile(f));
        }
    }
}
