package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the APK expansion zip library's APKExpansionSupport (not served): finds the app's
 * main and patch expansion files, main.&lt;version&gt;.&lt;package&gt;.obb and
 * patch.&lt;version&gt;.&lt;package&gt;.obb, in &lt;shared storage&gt;/Android/obb/&lt;package&gt;/.
 * A version of 0 or less means that file is not looked for.
 */
public class APKExpansionSupport {
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        // Unlike the library, this stub does not first check that shared storage is mounted.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        List<File> existing = new ArrayList<File>();
        // The patch comes first so that its entries win over the main file's.
        File patch = new File(dir, "patch." + patchVersion + "." + packageName + ".obb");
        if (patchVersion > 0 && patch.isFile()) {
            existing.add(patch);
        }
        File main = new File(dir, "main." + mainVersion + "." + packageName + ".obb");
        if (mainVersion > 0 && main.isFile()) {
            existing.add(main);
        }
        return existing.isEmpty() ? null : new ZipResourceFile(existing);
    }
}
