package jp.evrabex.nativegame.core.adr.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * RootUtil
 *
 * Three signs of a rooted device: test-keys in the build's tags, an su binary or Superuser app in
 * the usual places, and an su that the shell can find.
 */
public class RootUtil {

    public static boolean isContainRootTag() {
        String buildTags = Build.TAGS;
        // A null tag string counts as no sign.
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean isExistRootFolder() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su" };
        for (String path : paths) {
            // Any one of these paths is enough.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean canExecRootCommand() {
        Process process = null;
        try {
            // which is run by its full path, so a device without /system/xbin/which reports false.
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // which prints a path when it finds su; any output line counts as a sign.
            return in.readLine() != null;
        } catch (Throwable t) {
            // Any failure, including a missing binary, reads as no sign.
            return false;
        } finally {
            if (process != null) {
                // When a process was started, it is always destroyed, even after a successful
                // read.
                process.destroy();
            }
        }
    }
}
