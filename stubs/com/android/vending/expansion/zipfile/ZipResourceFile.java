package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the APK expansion zip library's ZipResourceFile (not served): the expansion zips
 * opened with java.util.zip, searched in order, so a patch file listed first overrides the main.
 */
public class ZipResourceFile {
    private final List<ZipFile> zips = new ArrayList<ZipFile>();

    ZipResourceFile(List<File> files) throws IOException {
        for (File f : files) {
            zips.add(new ZipFile(f));
        }
    }

    /** The entry's content, or null if no expansion file holds it. */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (ZipFile zip : zips) {
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry != null) {
                return zip.getInputStream(entry);
            }
        }
        return null;
    }
}
