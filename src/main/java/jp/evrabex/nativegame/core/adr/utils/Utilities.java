/*
 * Provides a single class of Android helpers that all work through one stored Context. The helpers
 * open other apps, links, store pages, mail and share targets, each with fallbacks that end in an
 * error dialog built from named string resources. They also read files, assets and the expansion
 * archive, query the device and screen, and write checksum-verified downloads. Local pushes are
 * scheduled with AlarmManager under request codes GameConfig.requestCode plus
 * GameConfig.counterRequestCode, and that counter is persisted under 'prefStype' so
 * cancelAllLocalPush can later cancel each code in range. UI helpers cast the context to Activity
 * and post their work with runOnUiThread, so the instance has to be built from an Activity for
 * those calls.
 */
package jp.evrabex.nativegame.core.adr.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.Device;
import jp.evrabex.nativegame.core.adr.common.GameConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.push.gcm.NotificationBroadcastReceiver;

import org.json.JSONObject;

/**
 * Callers either construct instances directly or use the shared Instance singleton, which keeps
 * the first Context it was given until destroyInstance clears it.
 */
public class Utilities {
    /**
     * UI methods cast this to Activity for dialogs, toasts, window flags and
     * startActivityForResult, so those calls throw ClassCastException when it is an application or
     * service context.
     */
    private Context mContext;
    /**
     * Fixed id used by the inbox-style branch of showNotification, so each new notification there
     * replaces the previous one instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private static Utilities instance;
    private static int HELLO_ID = 0;
    /**
     * Captured once at construction and read only by setTransparentStatusBar; the other version
     * checks read Build.VERSION.SDK_INT directly.
     */
    private int mCurrentApiVersion;

    public Utilities(Context context) {
        mContext = context;
        mCurrentApiVersion = android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Synchronized so two threads cannot each create an instance; once one exists, later calls
     * ignore their context argument and return the first instance.
     */
    public static synchronized Utilities Instance(Context context) {
        if (instance == null) {
            instance = new Utilities(context);
        }
        return instance;
    }

    /**
     * After this, the next Instance call builds a fresh object bound to the context passed in that
     * call.
     */
    static public void destroyInstance() {
        instance = null;
    }

    /**
     * Three-step fallback: when the package lookup succeeds it opens the app scheme, any exception
     * (package absent or no handler) moves to the web URL, and if that also throws it tries the
     * error dialog. Returns silently for an empty scheme, and also when the first step fails and
     * the web URL is empty.
     */
    public void openAppTwitter(Activity context,final String twitterPackageName,final String twitterScheme,final String twitterUrlWeb){
        if (twitterScheme == null || twitterScheme.equals("")) {
            return;
        }
        try{ //Check if the twitter app is installed on the phone.
            // The returned info is not used; the call only serves as an installed check, because a
            // missing package throws NameNotFoundException and sends control to the catch.
            PackageInfo info = context.getPackageManager().getPackageInfo(twitterPackageName, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterScheme));
            context.startActivity(intent);
        } catch (Exception e) {
            if (twitterUrlWeb != null && !twitterUrlWeb.equals("")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrlWeb));
                    context.startActivity(intent);
                } catch (Exception e1) {
                        try{
                            // getIdentifier returns 0 for an unknown name, so getString then
                            // throws and the exception is printed instead of showing a dialog.
                            int labelTitleId = mContext.getResources().getIdentifier("dialog_open_app_error_title",
                                    "string", mContext.getPackageName());
                            String title = mContext.getResources().getString(labelTitleId);
                            int labelMessageId = mContext.getResources().getIdentifier("dialog_open_app_error_message",
                                    "string", mContext.getPackageName());
                            String message = mContext.getResources().getString(labelMessageId);
                            showNativeDialog(mContext, title, message);
                        }catch(Exception er){
                            er.printStackTrace();
                        }
                }
            }
        }
    }

    /**
     * Queries memory info for this process only. getTotalPss is in kilobytes, so dividing by 1024
     * gives whole megabytes, e.g. 153600 kB becomes 150. The loop returns on its first element,
     * and 0 comes back only when the array is empty.
     */
    public int getUsedMemorySizeInMB() {
        int pids[] = new int[] { android.os.Process.myPid() };
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
        for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
            return pidMemoryInfo.getTotalPss() / 1024;
        }
        return 0;
    }
    
    /**
     * Returns the gap between the real display height and the usable height, e.g. a real 1920 and
     * a usable 1794 give 126 pixels. Below API 17 the result is always 0, and mContext must be an
     * Activity.
     */
    public int getSoftbuttonsbarHeight(){
        int softbuttonsbarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics is only available with API 17 and +
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    
            // getMetrics excludes system decorations, so this is the height the app can draw in.
            // The same metrics object is then overwritten by getRealMetrics, which is why the
            // usable value has to be saved first.
            int usableHeight = metrics.heightPixels;
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            // Keeps the result at 0 rather than negative, for example when both heights are equal.
            if (realHeight > usableHeight)
                softbuttonsbarHeight = realHeight - usableHeight;
            else
                softbuttonsbarHeight = 0;
        }
        return softbuttonsbarHeight;
    }
    
    /**
     * Computes free bytes on the file system holding the path as available blocks times block
     * size, then divides by 1048576. For instance, 1,000,000 blocks of 4096 bytes give 3906.25 MB.
     * From API 18 the long getters are used, and older releases use the int-returning ones.
     */
    public float getDirectoryAvailableSizeInMB(final String directory) {
        float size = 0;
        File fileInfo = new File(directory);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stat = new StatFs(fileInfo.getPath());
            long availableBlocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            long fileSizeInByte = blockSize * availableBlocks;
            size = (float) fileSizeInByte / (1024 * 1024);
        }
        else {
            StatFs stat = new StatFs(fileInfo.getPath());
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            long fileSizeInByte = blockSize * availableBlocks;
            size = (float) fileSizeInByte / (1024 * 1024);
        }
        return size;
    }

    /**
     * Recursively sums file lengths in bytes under the directory, descending into every entry that
     * is not a plain file. Returns 0 for null, for a missing path, and whenever listFiles returns
     * null because the path is not a listable directory.
     */
    public long getDirectorySize(final File directory) {
        long dirSize = 0;
        if (directory != null && directory.exists()) {
            File[] listFile = directory.listFiles();
            if (listFile != null) {
                for (File file : listFile) {
                    if (file.isFile()) {
                        dirSize += file.length();
                    }
                    else {
                        dirSize += getDirectorySize(file);
                    }
                }
            }
        }
        return dirSize;
    }

    /**
     * Reads a whole file from a file system path into memory. Returns null for a null or empty
     * path, a missing file, or an exception while opening or reading; the stream is closed in
     * finally on every path.
     */
    public byte[] getByteFromResource(final String resourcePath) {
        byte[] byteArray = null;
        if (!isNullOrEmpty(resourcePath)) {
            File file = new File(resourcePath);
            if (file.exists()) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(file);
                    // The array length comes from file.length() cast to int, and a single read
                    // call is made into it.
                    byteArray = new byte[(int) file.length()];
                    fin.read(byteArray);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Close the stream
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return byteArray;
    }

    /**
     * The path is relative to the APK assets folder, and try-with-resources closes the stream.
     * Returns null for an empty path or any IOException, such as a missing asset.
     */
    public byte[] getByteFromAsset(final String path) {
        byte[] content = null;
        if (!isNullOrEmpty(path)) {
            AssetManager am = mContext.getAssets();
            try (InputStream inputStream = am.open(path)) {
                content = readByteFromStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, so it handles streams whose length is not known
     * in advance. The caller owns the input and closes it.
     */
    private byte[] readByteFromStream(InputStream input) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        return output.toByteArray();
    }

    /**
     * Looks up this app's own ApplicationInfo and returns its user-visible label, or null when the
     * lookup throws NameNotFoundException.
     */
    @SuppressWarnings("deprecation")
    public String getApplicationName() {
        String applicationName = null;
        PackageManager packageManager = mContext.getPackageManager();
        final ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(mContext.getApplicationInfo().packageName, 0);
            if (applicationInfo != null) {
                applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return applicationName;
    }

    /**
     * Broadcasts a launcher install-shortcut request once per install. The 'isFirstTimeSc' flag in
     * 'ShortCutPrefs' defaults to false and is committed as true only after the broadcast is sent,
     * so an exception before that leaves it false and the next call retries. The shortcut starts
     * cls with ACTION_MAIN and uses the drawable 'app_icon'.
     */
    public void installAppShortcut(Class<?> cls, String name) {
        String prefName = "isFirstTimeSc";
        SharedPreferences prefs = mContext.getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE);
        boolean isFirstTime = prefs.getBoolean(prefName, false);
        if (!isFirstTime) {
            try {
                Intent shortcutIntent = new Intent(mContext, cls);
                shortcutIntent.setAction(Intent.ACTION_MAIN);
                Intent addIntent = new Intent();
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                int icon = mContext.getResources().getIdentifier("app_icon", "drawable", mContext.getPackageName());
                String shortcutName = getApplicationName();
                // Falls back to the caller's name only when no app label could be read.
                if (shortcutName == null || shortcutName.equals("")) {
                    shortcutName = name;
                }
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(mContext, icon));
                addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                // Passing false for 'duplicate' asks the launcher not to add a second copy when a
                // shortcut with the same name already exists.
                addIntent.putExtra("duplicate", false);
                mContext.sendBroadcast(addIntent);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(prefName, true);
                // commit writes synchronously, so the flag is on disk before the method returns.
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @SuppressLint("NewApi")
    public static boolean isLockScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean lock_screen = false;
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            Logger.v("lock screen");
            lock_screen = true;
        } else {
            Logger.v("not lock screen");
            lock_screen = false;
        }
        return lock_screen;
    }

    /**
     * From API 20, returns true when any display reported by DisplayManager is in a state other
     * than STATE_OFF, so one lit display among several is enough. Earlier releases ask
     * PowerManager.isScreenOn.
     */
    public static boolean isScreenOn(Context mContext) {
        boolean ret_value = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { //Display is one of the available screens on a device.
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    ret_value = true;
                }
            }
            Logger.v("isScreenOn: " + ret_value);
        }else {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            Logger.v("isScreenOn: " + pm.isScreenOn());
            ret_value = pm.isScreenOn();
        }
        return ret_value;
    }

    /**
     * Whitespace-only strings count as non-empty.
     */
    public boolean isNullOrEmpty(final String input) {
        return (input == null || input.equals(""));
    }

    /**
     * Posted with runOnUiThread because window flags must be changed on the thread that owns the
     * window.
     */
    public void showStatusbar() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }
    
    /**
     * Calling setFlags with a mask covering both flags sets FORCE_NOT_FULLSCREEN and clears
     * FULLSCREEN in one step. Resetting system UI visibility to 0 also drops any hide-navigation
     * or immersive flags set earlier.
     */
    public void setFlagNotFullScreen(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(0);
            }
        });
    }
    
    /**
     * Has no effect below API 19. With LAYOUT_IN_SCREEN and TRANSLUCENT_STATUS, content is laid
     * out beneath a translucent status bar.
     */
    public void setTransparentStatusBar() {
        if (mCurrentApiVersion >= Build.VERSION_CODES.KITKAT) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            });
            
        }
    }

    /**
     * Flags an emulator when any single heuristic matches. A missing device id, or no right to read
     * it, only skips the IMEI check.
     */
    public boolean isRunningOnEmulator(){
        // There is no early return, so every check runs and is OR-ed into the result.
        boolean out = false;
        
        // Method 0: check device IMEI
        out |= "000000000000000".equals(Device.getIMEI());

        // Method 1: check wheter build.model is google-sdk or not
        out |= Build.MODEL.contains("google_sdk");
        // contains matches a substring anywhere in MODEL, while the equals checks further down
        // require the exact value.
        out |= Build.MODEL.contains("Emulator");
        out |= Build.MODEL.contains("Android SDK built for x86");
        out |= Build.PRODUCT.equals("google_sdk");
        out |= Build.MANUFACTURER.contains("Genymotion");
        
        // Method 2: check wheter build.model is AndyWin or not
        out |= Build.MODEL.equals("AndyWin");
        out |= Build.PRODUCT.equals("AndyWin");
        out |= Build.MODEL.equals("NoxW");
        out |= Build.PRODUCT.equals("nox");
        
        // Method 2: check hardware hardware = goldfish
        boolean goldfish = "goldfish".equals(Build.HARDWARE);
        out |= goldfish;
        
        // Method 3: check fingerprint
        boolean generic = Build.FINGERPRINT.startsWith("generic") || 
                Build.FINGERPRINT.startsWith("vbox");
        // A fingerprint starting with either prefix is enough to set the flag.
        out |= generic;
        return out;
    }
    
    /**
     * Returns true only when the folder windows/BstSharedFolder exists under external storage; no
     * other check is made.
     */
    public boolean onBlueStacks() {
        boolean out = false;
        File sharedFolder = new File(
                Environment.getExternalStorageDirectory().toString()
                        + File.separatorChar + "windows" + File.separatorChar
                        + "BstSharedFolder");
        if (sharedFolder.exists()) {
            out = true;
        }
        return out;
    }


    /**
     * Returns a status code. 1 means the scheme intent started, and 0 means it failed but
     * installUrl opened. 2 means both failed and the error dialog was posted, 3 means building the
     * dialog threw, and 4 means the scheme was null or empty.
     */
    public int openAppViaScheme(String schema, String installUrl){
        int result = 0;
        if (schema != null && schema.length() > 0) {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            try {
                mContext.startActivity(launchIntent);
                result = 1;
            } catch (Exception e) {
                try{
                    launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
                    mContext.startActivity(launchIntent);
                } catch (Exception e1) {
                    try{
                        int labelTitleId = mContext.getResources().getIdentifier("dialog_open_app_error_title",
                                "string", mContext.getPackageName());
                        String title = mContext.getResources().getString(labelTitleId);
                        int labelMessageId = mContext.getResources().getIdentifier("dialog_open_app_error_message",
                                "string", mContext.getPackageName());
                        String message = mContext.getResources().getString(labelMessageId);
                        showNativeDialog(mContext, title, message);
                        result = 2;
                    }catch(Exception er){
                        er.printStackTrace();
                        result = 3;
                    }
                    
                }
            }
        }else{
            result = 4;
        }

        return result;
    }

    /**
     * Launches the app with packageName if installed, otherwise opens installUrl; NEW_TASK
     * allows starting from a non-Activity context.
     */
    public void openAppViaPackageName(String packageName, String installUrl) {
        Intent launchIntent = null;
        if (packageName != null && packageName.length() > 0) {
            // isPackageExists scans the installed list. Even when it returns true,
            // getLaunchIntentForPackage gives null for a package without a launcher activity, and
            // the install URL is used instead.
            if (isPackageExists(packageName)) {
                launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            }
        }
        
        try {
            // With no launch intent and no install URL, nothing is started and no dialog appears.
            if (launchIntent == null && installUrl != null && installUrl.length() > 0){
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
            }
            
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(launchIntent);
            }
            
        } catch (Exception e) {
            try{
                int labelTitleId = mContext.getResources().getIdentifier("dialog_open_app_error_title",
                        "string", mContext.getPackageName());
                String title = mContext.getResources().getString(labelTitleId);
                int labelMessageId = mContext.getResources().getIdentifier("dialog_open_app_error_message",
                        "string", mContext.getPackageName());
                String message = mContext.getResources().getString(labelMessageId);
                showNativeDialog(mContext, title, message);
            }catch(Exception er){
                er.printStackTrace();
            }
        }
    }

    /**
     * Opens the messaging UI by MIME type 'vnd.android-dir/mms-sms', with the recipient in
     * 'address' and the text in 'sms_body'. Returns false only when startActivity throws, for
     * example when no app handles that type.
     */
    public boolean sendSmsByActionView(String number, String msg){
        Intent smsVIntent = new Intent(Intent.ACTION_VIEW);   
        smsVIntent.setType("vnd.android-dir/mms-sms");
        smsVIntent.putExtra("address", number);
        smsVIntent.putExtra("sms_body", msg);
        boolean result = true;
        try {
            mContext.startActivity(smsVIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The smsto: URI carries the number, so ACTION_SENDTO handlers read the recipient from the
     * data rather than from an extra. Failures are only printed, and the caller gets no result.
     */
    public void sendSmsByActionSend(String number, String msg){
        Uri uri = Uri.parse("smsto:" + number);
        Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsSIntent.putExtra("sms_body", msg);
        try {
            mContext.startActivity(smsSIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the email DATA column and DISPLAY_NAME from the first row of the picked URI and
     * returns them as JSON under 'name' and 'info'. Returns an empty string for a null uri, an
     * empty cursor or any exception, and the cursor is closed in finally.
     */
    public String getNameAndEmailContact(Uri uri){
        String contactJson = "";
        if (uri == null) {
            return contactJson;
        }
        Cursor emailCur = null;
        try {
            emailCur = mContext.getContentResolver().query(uri, null, null, null, null);
            if (emailCur.moveToFirst()) {
                String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                String name = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                Logger.v("email " + email + " name " + name);
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("name", name);
                parameters.put("info", email);
                JSONObject jsonObj = new JSONObject(parameters);
                contactJson = jsonObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (emailCur != null) {
                emailCur.close();
                emailCur = null;
            }
        }
        return contactJson;
    }
    
    /**
     * The first cursor resolves the picked contact's _ID and is closed before the second, a Phone
     * query for that id, of which only the first row is used.
     */
    public String getNameAndNumberContact(Uri uri){
        String contactJson = "";
        if (uri == null) {
            return contactJson;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // The variable is reassigned to the second query right after this, so the finally
                // block only has the second cursor left to close.
                cursor.close();
                cursor = mContext.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
                // The break limits this to one pass, so a contact with no phone rows leaves the
                // result as an empty string.
                while (cursor.moveToNext()) {
                    String number = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    Logger.v("number = " + number + " name = " + name);
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("name", name);
                    parameters.put("info", number);
                    JSONObject jsonObj = new JSONObject(parameters);
                    contactJson = jsonObj.toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return contactJson;
    }

    /**
     * Only ActivityNotFoundException is caught, so any other exception from building or starting
     * the intent reaches the caller. When no handler exists, the dialog is attempted and the
     * failure is logged.
     */
    public void openBrowser(String url){

        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            try{
                
                int labelTitleId = mContext.getResources().getIdentifier("dialog_open_app_error_title",
                        "string", mContext.getPackageName());
                String title = mContext.getResources().getString(labelTitleId);
                int labelMessageId = mContext.getResources().getIdentifier("dialog_open_app_error_message",
                        "string", mContext.getPackageName());
                String message = mContext.getResources().getString(labelMessageId);
                showNativeDialog(mContext, title, message);                
                
            }catch(Exception er){
                er.printStackTrace();
            }
            Logger.v("Cannot startBrowser");
        }
    }

    /**
     * The dialog is built on the UI thread. The positive button finishes the Activity, the
     * negative button only closes the dialog, and Back also dismisses it because it is cancelable.
     */
    public void showExitDialog(final String title, final String message, final String yesLabel, final String negativeLabel) {
        final Activity main = (Activity) mContext;
        main.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(main);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        main.finish();
                    }
                });
                builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setCancelable(true);
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
    
    /**
     * Opens 'assets/' plus fileName from the main expansion archive that matches the app's
     * versionCode, with 0 passed as the patch version. Returns null when no archive is found, when
     * fileName is null, or when the package lookup fails; IOException from opening the entry
     * reaches the caller.
     */
    public InputStream getFileFromObb(String fileName) throws IOException {
        InputStream input = null;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(mContext, pInfo.versionCode, 0);
            
            if (expansionFile != null) {
                if(fileName!=null){
                    input = expansionFile.getInputStream("assets/" + fileName);    
                }
                
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return input;
    }

    /**
     * Stores the current counter under 'prefStype' before resetting the in-memory value to 0.
     * Resetting first would store 0, and cancelAllLocalPush would then cancel nothing.
     */
    public void storeRequestCode() {
        writeToSharePreferences(GameConfig.counterRequestCode);
        GameConfig.counterRequestCode = 0;
    }

    /**
     * Schedules className to start one second later with a non-wakeup RTC alarm, then ends the
     * process with System.exit, so code after this call does not run. The request code is the
     * current time in seconds, and FLAG_CANCEL_CURRENT replaces any pending intent with the same
     * code.
     */
    public void restartApp(Context context,Class<?> className) {
        Logger.v("onRestart app");
        Intent startActivityIntent = new Intent(context, className);
        int pendingIntentId = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentId, startActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        System.exit(0);
    }

    /**
     * Follows the same sequence, with the target resolved from the launcher intent. If that lookup
     * throws, the error is logged and the app keeps running without a restart.
     */
    public void restartApp(Context context) {
        Logger.v("onRestart app");
        try{
            Class<?> className = getClassName(context);
            Intent startActivityIntent = new Intent(context, className);
            int pendingIntentId = (int) (System.currentTimeMillis() / 1000);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentId, startActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
            System.exit(0);
        } catch (Exception e) {
            Logger.v("onrestart error: " + e.getMessage());
        }

    }

    /**
     * Loads the class of this package's launcher activity by name. Throws NullPointerException
     * when the package has no launch intent, and ClassNotFoundException when the class cannot be
     * loaded.
     */
    private Class<?> getClassName(Context context) throws ClassNotFoundException {
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        Class<?>className = Class.forName(launchIntent.getComponent().getClassName());
        Logger.v(className.getName());
        return className;
    }

    /**
     * Schedules a one-shot alarm 'second' seconds ahead under code GameConfig.requestCode plus the
     * counter, then increments the counter and persists it. For example, base 1000 and counter 2
     * uses code 1002 and stores 3. Skipped for an empty message or a non-positive delay; if
     * scheduling throws, the counter is not advanced.
     */
    public void setLocalPush(final Class<?> receiverClass,long second, String message) {
        if (message != null && !message.equals("") && second > 0) {
            try {
                localPushNotification(receiverClass,GameConfig.requestCode + GameConfig.counterRequestCode, second, message);
                GameConfig.counterRequestCode++;
                writeToSharePreferences(GameConfig.counterRequestCode);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Checks for a non-empty message, an hour from 0 to 23 and a minute from 0 to 59, then
     * delegates with the next request code. The counter is advanced in memory only and reaches
     * preferences when setLocalPush or storeRequestCode next writes it.
     */
    public void localPushNotificationRepeating(final Class<?> receiverClass,int hour,int minute, String message) {
        if (message != null && !message.equals("") && hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
            try {
                localPushNotificationRepeating(receiverClass,GameConfig.requestCode + GameConfig.counterRequestCode,hour,minute, message);
                GameConfig.counterRequestCode++;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Tries the market: scheme first, then the web store details URL, then the error dialog. Only
     * ActivityNotFoundException from the first attempt leads to the fallbacks.
     */
    public void rateApp(String packageName) {

        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        Activity act = (Activity) mContext;

        try {
            act.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            try{
                act.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }catch(Exception e1){
                try{
                    int labelTitleId = mContext.getResources().getIdentifier("dialog_open_app_error_title",
                            "string", mContext.getPackageName());
                    String title = mContext.getResources().getString(labelTitleId);
                    int labelMessageId = mContext.getResources().getIdentifier("dialog_open_app_error_message",
                            "string", mContext.getPackageName());
                    String message = mContext.getResources().getString(labelMessageId);
                    showNativeDialog(mContext, title, message);   
                }catch(Exception er){
                    er.printStackTrace();
                }
            }
        }
    }

    /**
     * ACTION_SENDTO with an empty mailto: URI limits the chooser to email apps. Recipients,
     * subject and body are added only when non-null, and a long toast is shown when no handler
     * exists.
     */
    public void sendMail(String[] mailTo, String subject, String body) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

        if (mailTo != null)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);

        if (subject != null)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (body != null)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            Activity act = (Activity) mContext;
            act.startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (android.content.ActivityNotFoundException ex) {
            Logger.v("shareMail ActivityNotFoundException " + ex.getMessage());
            showToast("There is no email client installed.", true);
        }
    }

    /**
     * Builds the same intent as sendMail but starts it for a result under requestCode, so the
     * Activity's onActivityResult is called. Returns false only when no activity was found.
     */
    public boolean sendMailForCallback(String[] mailTo, String subject, String body,int requestCode) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        boolean results = true;
        if (mailTo != null)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);

        if (subject != null)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (body != null)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            Activity act = (Activity) mContext;
            act.startActivityForResult(Intent.createChooser(emailIntent, "Send Email"),requestCode);
        } catch (android.content.ActivityNotFoundException ex) {
            Logger.v("shareMail ActivityNotFoundException " + ex.getMessage());
            showToast("There is no email client installed.", true);
            results = false;
        }
        return results;
    }

    /**
     * Maps a case-insensitive key to a Device or APIConfig getter. Unknown keys return an empty
     * string, and a null key throws NullPointerException.
     */
    public String getDeviceInfo(String key) {

        String info = "";
        if (key.equalsIgnoreCase("imei")) {
            info = Device.getIMEI();
            Logger.v("imei android = " + info);
        } else if (key.equalsIgnoreCase("android_id")) {
            info = Device.getAndroidId();
        } else if (key.equalsIgnoreCase("density")) {
            info = Device.getDensity();
        } else if (key.equalsIgnoreCase("mac_address")) {
            info = Device.getMacAddressWifi();
        } else if (key.equalsIgnoreCase("sim_serial_no")) {
            info = Device.getSimSerialNumber();
        } else if (key.equalsIgnoreCase("subscriber")) {
            info = Device.getSubscriberId();
        } else if (key.equalsIgnoreCase("user_agent")) {
            info = APIConfig.getUserAgent();
        } else if (key.equalsIgnoreCase("uuid")) {
            info = Device.getUUID();
        } else if (key.equalsIgnoreCase("serial_no")) {
            info = Device.getSerialNumber();
        }
        return info;
    }

    /**
     * Requires a non-empty message and an active network. A text scheme is replaced by an image
     * scheme when imgPath is non-null, and the http URL is used on ActivityNotFoundException.
     * Message and path are appended as they are. Returns true once either activity started; an
     * exception from the fallback reaches the caller.
     */
    public boolean shareLine(String message, String imgPath, int requestCode) {

        boolean isSuccess = false;
        if (message != null && !message.equals("") && isOnline()) {
            String scheme = "line://msg/text/" + message;

            if (imgPath != null) {
                scheme = "line://msg/image/" + imgPath;
            }
            // This fallback URL carries only the message text, not the image path.
            String tempURL = "http://line.naver.jp/R/msg/text/?" + message;
            Activity act = (Activity) mContext;
            try {
                Intent lineIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                act.startActivityForResult(lineIntent, requestCode);
            } catch (ActivityNotFoundException e) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempURL));
                act.startActivityForResult(browserIntent, requestCode);
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * For 'jar:' or 'file:' paths, takes the part after '/assets/', reads it from the expansion
     * archive or the APK assets, and copies it to external storage. It then shares the copy's
     * path, and other paths pass through unchanged. Returns false without sharing when the copy is
     * null or missing, or when any exception occurs.
     */
    public boolean shareLine(String message, String imgPath, int requestCode, boolean getFileFromObb) {
        boolean isSuccess = false;
        try {
            if ((imgPath != null) && (imgPath.startsWith("jar:") || imgPath.startsWith("file:"))) {
                try {
                    String fileName = getFilenameFromURL(imgPath);
                    Logger.v("file name = " + fileName);
                    InputStream inputStream = null;
                    if (getFileFromObb) {
                        inputStream = getFileFromObb(fileName);
                    }
                    else{
                        AssetManager am = mContext.getAssets();
                        inputStream = am.open(fileName);
                    }
                    File file = createFileFromInputStream(inputStream, fileName);
                    if (file != null && file.exists()) {
                        String path = file.getPath();
                        isSuccess = shareLine(message, path, requestCode);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                isSuccess = shareLine(message, imgPath, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    /**
     * Returns everything after the first '/assets/', e.g.
     * 'jar:file:/data/app/base.apk!/assets/img/a.png' gives 'img/a.png'. When '/assets/' is
     * absent, indexOf gives -1 and the substring starts at index 7, dropping the first seven
     * characters.
     */
    public String getFilenameFromURL(String url){
        String from = "/assets/";
        int startindex = url.indexOf(from);
        String fileName = url.substring(startindex + from.length());
        return fileName;
    }

    /**
     * Keeps the ACTION_SEND handlers whose package contains appName and whose activity name
     * contains 'composer' or 'ComposerActivity', building an explicit intent for each. An image
     * URI is attached when imgPath resolves to a file. With no match it opens the store page for
     * pPackageName instead and returns false. A null message or no network also return false.
     */
    public boolean shareIntent(String message, String imgPath,String appName,String pPackageName,int requestCode,boolean getFileFromObb) {
        boolean isSuccess = false;
        if(message == null){
            return isSuccess;
        }
        try{
            if (isOnline()) {
                Activity mAct = (Activity) mContext;
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                PackageManager pm = mAct.getPackageManager();
                List<Intent> targetShareIntents = new ArrayList<Intent>();
                final List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                for (int i = 0; i < resInfo.size(); i++) {
                    // Extract the name of the app
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains(appName)
                            && (ri.activityInfo.name.contains("composer") || ri.activityInfo.name
                                    .contains("ComposerActivity"))) {
                        final Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        intent.setPackage(packageName);
                        targetShareIntents.add(intent);
                    }
                }
                // The check is case-sensitive, so 'Composer' alone in an activity name matches
                // only through the 'ComposerActivity' test.
                if (targetShareIntents.isEmpty()) {
                    rateApp(pPackageName);
                } else {
                    File file = null;
                    Uri localUri = null;
                    if (imgPath != null && !imgPath.equals("")) {
                        if (imgPath.startsWith("jar:") || imgPath.startsWith("file:")) {
                            try {
                                String fileName = getFilenameFromURL(imgPath);
                                InputStream inputStream = null;
                                
                                if(getFileFromObb){
                                    inputStream = getFileFromObb(fileName);
                                }else{
                                    AssetManager am = mContext.getAssets();
                                    inputStream = am.open(fileName);

                                }
                                
                                file = createFileFromInputStream(inputStream, fileName);
                                if(file != null){
                                    localUri = Uri.fromFile(file);
                                }else{
                                    Logger.d("shareIntent file = null");    
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            file = new File(imgPath);
                            if (file.exists())
                                localUri = Uri.fromFile(file);
                        }
                    }
                    
                    // Every target gets the same file URI and the image MIME type; without a URI
                    // they all stay text/plain.
                    if (localUri != null) {
                        for (Intent it : targetShareIntents) {
                            it.setType("image/*");
                            it.putExtra(Intent.EXTRA_STREAM, localUri);
                        }
                    } else {
                        for (Intent it : targetShareIntents) {
                            it.setType("text/plain");
                        }
                    }
                    // With several targets, the first is removed and becomes the chooser's main
                    // intent, and the rest go in EXTRA_INITIAL_INTENTS, so each target appears
                    // once. For example, three matches give one base and two extras.
                    if (targetShareIntents != null && targetShareIntents.size() == 1) {
                        mAct.startActivityForResult(targetShareIntents.get(0), requestCode);
                    } else {
                        final Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                targetShareIntents.toArray(new Parcelable[] {}));
                        mAct.startActivityForResult(chooserIntent, requestCode);
                    }
                    isSuccess = true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Starts an implicit ACTION_SEND so the system offers every share target. For 'jar:' and
     * 'file:' paths it reads only the APK assets, not the expansion archive. A path that does not
     * resolve to an existing file leaves the share as plain text. Returns true once the activity
     * has started.
     */
    public boolean shareIntent(String message, String imgPath, int requestCode) {

        boolean isSuccess = false;
        if (message != null && imgPath != null && isOnline()) {
            Intent localIntent = new Intent(Intent.ACTION_SEND);
            localIntent.putExtra(Intent.EXTRA_TEXT, message);
            Uri localUri = null;

            if (imgPath.startsWith("jar:") || imgPath.startsWith("file:")) {
                AssetManager am = mContext.getAssets();
                try {
                    String fileName = getFilenameFromURL(imgPath);
                    InputStream inputStream = am.open(fileName);
                    File file = createFileFromInputStream(inputStream, fileName);
                    if(file!=null)
                        localUri = Uri.fromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                File file = new File(imgPath);
                if (file.exists())
                    localUri = Uri.fromFile(file);
            }

            if (localUri != null) {
                localIntent.setType("image/*");
                localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
            } else {
                localIntent.setType("text/plain");
            }
            ((Activity) mContext).startActivityForResult(localIntent, requestCode);
            isSuccess = true;
        }
        return isSuccess;
    }
    
    /**
     * Returns everything up to and including the last '/', e.g. '/a/b/c.png' gives '/a/b/'. With
     * no slash, lastIndexOf gives -1 and the result is empty.
     */
    public String getPathNameFromURL(String url){
        return url.substring(0,url.lastIndexOf('/')+1);
    }

    /**
     * Copies the stream to external storage under Android/data/<package>/files/ plus fileName,
     * creating parent folders first and overwriting any existing file. Subfolders in the name are
     * kept, so 'img/a.png' lands in files/img/. Returns null for a null input or any IOException.
     */
    private File createFileFromInputStream(InputStream inputStream,String fileName){
        
        if (inputStream == null)
            return null;
        
        File file = null;
        
        try {
            
            String resourcePath =  Environment.getExternalStorageDirectory().toString()
                    + "/Android/data/" + mContext.getPackageName() + "/files/" + fileName;
            
            String path = getPathNameFromURL(resourcePath);
            File temp = new File(path);
            if(!temp.exists()){
                temp.mkdirs();
            }
            
            file = new File(resourcePath);
            Logger.d("createFileFromInputStream" + resourcePath);
            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length = 0;

            try {
                // Loops while read returns a positive count, stopping at -1 for end of stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                // Closing in finally releases both streams even when a write fails; the
                // IOException still reaches the outer catch, which returns null.
                outputStream.close();
                inputStream.close();
            }

        } catch (IOException e) {
            return null;
        }

        return file;
    }
    
    /**
     * True when the active network is connected or still connecting, so a link that is mid-connect
     * counts as online. No active network gives false.
     */
    public boolean isOnline() {
        boolean isOnline = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting())
            isOnline = true;
        return isOnline;
    }

    /**
     * 'prefStype' in the default preferences is the single stored slot for the local-push
     * request-code count that cancelAllLocalPush reads. commit writes synchronously.
     */
    public void writeToSharePreferences(int content) {
        Logger.v("push sharePreferences = " + content);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("prefStype", content);
        editor.commit();
    }
    
    /**
     * Returns defaultContent when nothing has been stored yet.
     */
    public int readFromSharedPreferences(int defaultContent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        int type = prefs.getInt("prefStype", defaultContent);
        Logger.v("read sharePreferences = " + type);
        return type;
    }

    /**
     * Runs on the UI thread and chooses the clipboard API by level: the text ClipboardManager
     * below API 11, and ClipData from API 11 on.
     */
    @SuppressWarnings("deprecation")
    public void copyToClipboard(final String shareMsg) {
        Activity main = (Activity) mContext;
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    oldCopyToClipBoard(shareMsg);
                } else {
                    newCopyToClipBoard(shareMsg);

                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void newCopyToClipBoard(final String shareMsg) {
        Logger.d("newCopyToClipBoard text = " + shareMsg);
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; the pasted content is shareMsg.
        ClipData clip = ClipData.newPlainText("GNT_GAME", shareMsg);
        clipboard.setPrimaryClip(clip);
    }

    private void oldCopyToClipBoard(final String shareMsg) {
        Logger.d("oldCopyToClipBoard text = " + shareMsg);
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(shareMsg);
    }

    public boolean isPackageInstalled(final String packagename) {
        return isPackageInstalled(packagename, mContext);
    }

    /**
     * Returns true when PackageManager knows the package, and NameNotFoundException means it is
     * absent.
     */
    private boolean isPackageInstalled(final String packagename, final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the same store-page fallback chain as rateApp, but starts from mContext instead of a
     * cast Activity, so a non-Activity context gets as far as startActivity.
     */
    public void openSchema(String appPackageName) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (Exception e) {
                try{
                    int labelTitleId = mContext.getResources().getIdentifier("dialog_open_app_error_title",
                            "string", mContext.getPackageName());
                    String title = mContext.getResources().getString(labelTitleId);
                    int labelMessageId = mContext.getResources().getIdentifier("dialog_open_app_error_message",
                            "string", mContext.getPackageName());
                    String message = mContext.getResources().getString(labelMessageId);
                    showNativeDialog(mContext, title, message);
                }catch(Exception er){
                    er.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan over all installed applications comparing package names exactly; a null target
     * never matches.
     */
    public boolean isPackageExists(String targetPackage) {
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }
    
    /**
     * Fills the caller's map with app, device and screen headers, overwriting existing keys with
     * the same names. The screen is measured on first use, while GameConfig width is still 0 or
     * less. Width and height are sent in landscape order, because setDeviceScreenSize stores the
     * larger side as width.
     */
    public void setupExtraHeaders(Map<String, String> extraHeaders){
        extraHeaders.put("x-appversion", APIConfig.getAppVersion());
        extraHeaders.put("x-devicetype", "ANDROID");
        extraHeaders.put("x-market", "googleplay");
        
        if (GameConfig.getDeviceWidth() <= 0) {
            setDeviceScreenSize();
        }
        extraHeaders.put("x-webviewwidth", GameConfig.getDeviceWidth() + "");
        extraHeaders.put("x-webviewheight", GameConfig.getDeviceHeight() + "");
        extraHeaders.put("User-Agent", APIConfig.getUserAgent());

        // The package name is used first; APIConfig.getAppID is used only when reading it throws.
        try{
            extraHeaders.put("x-appid", mContext.getPackageName());
        }catch(Exception e){
            extraHeaders.put("x-appid", APIConfig.getAppID());
        }
    } 
    
    /**
     * Measures the physical screen by API level: getRealMetrics from 17, the raw-size methods
     * through reflection on 13 to 16, and getWidth and getHeight below that. Any failure leaves 0
     * for the sizes not read, and the result is written to GameConfig.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void setDeviceScreenSize(){
        int landscapeWidth = 0, landscapeHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getRealMetrics gives the full screen size from API 17 on
                display.getRealMetrics(metrics);
                landscapeWidth = metrics.widthPixels;
                landscapeHeight = metrics.heightPixels;
                
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {// honeycomb 3.2 works
                // Reflection is used because these methods are not in the public SDK. A
                // NoSuchMethodException goes to the outer catch and leaves both sizes at 0.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    landscapeWidth = (Integer) mGetRawW.invoke(display);
                    landscapeHeight = (Integer) mGetRawH.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                landscapeWidth = display.getWidth();
                landscapeHeight = display.getHeight();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Swaps so that width is the larger side, e.g. a portrait 1080 by 1920 is stored as 1920
        // by 1080.
        if (landscapeWidth < landscapeHeight) {
            int temp = landscapeWidth;
            landscapeWidth = landscapeHeight;
            landscapeHeight = temp;
        }
        
        GameConfig.setDeviceWidth(landscapeWidth);
        GameConfig.setDeviceHeight(landscapeHeight);
    }

    /**
     * Null or empty text shows nothing; otherwise the toast is created on the UI thread as
     * LENGTH_LONG or LENGTH_SHORT.
     */
    public void showToast(final String text,final boolean isLong) {
        if (text != null && !text.equals(""))
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLong)
                        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Posts a one-button dialog to the UI thread of the given context, which must be an Activity.
     * Back does not close it, but a touch outside does, and OK dismisses it by itself. A
     * ClassCastException from a non-Activity context is caught and printed.
     */
    public void showNativeDialog (final Context context,final String title,final String msg){
        try{
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(title).setCancelable(false).setMessage(msg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the window's buttonBrightness field by reflection: 0 dims the hardware buttons and -1
     * restores the default. If the field lookup fails, the attributes are still reapplied
     * unchanged.
     */
    public void setDimButtons(boolean dimButtons) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float brightness = dimButtons ? 0 : -1;
        try {
            Field buttonBrightness = layoutParams.getClass().getField("buttonBrightness");
            buttonBrightness.set(layoutParams, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm at now plus second*1000 ms, e.g. 3600 gives one hour
     * later. It broadcasts to receiverClass with the local-push action and 'alarm_message'.
     * Reusing a request code with FLAG_UPDATE_CURRENT replaces the earlier alarm, so only the
     * newest message remains.
     */
    public void localPushNotification(final Class<?> receiverClass,int requestCode, long second, String message) {
        // second is a long, so the product is computed in long and large delays do not overflow
        // int.
        long miliseconds = System.currentTimeMillis() + (1000 * second);
        // Create an Intent and set the class that will execute when the
        // Alarm triggers. Our intent is the BroadcastReceiver
        Intent intent = new Intent(mContext, receiverClass);
        intent.setAction(GameConfig.getActionLocalPush());
        intent.putExtra("alarm_message", message);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, miliseconds, sender);

        Logger.v("localPush Ultis - requestcode = " + requestCode + " second = " + second + " message = " + message);
    }

    /**
     * Schedules at the next occurrence of the given clock time, as computed by getTimeInMillis.
     * Returns without scheduling for a null message or any field outside hour 0 to 23, minute 0 to
     * 59 or second 0 to 59.
     */
    @SuppressWarnings("unused")
    public void localPushNotification(final Class<?> receiverClass,int requestCode, int hour, int minute, int second, String message) {
        if(message==null || hour<0 || hour>=24 || minute<0 || minute>=60 || second<0 || second>=60){
            Logger.v("localPushNotification cannot set push: time overflow");
            return;
        }
        
        long miliseconds = getTimeInMillis(hour, minute, second);

        Intent intent = new Intent(mContext, receiverClass);
        intent.setAction(GameConfig.getActionLocalPush());
        intent.putExtra("alarm_message", message);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, miliseconds, sender);

        Logger.v("localPush Ultis - requestcode = " + requestCode + " second = " + second + " message = " + message);
    }

    /**
     * Sets today's calendar to the given time. That moment is returned when it is now or later,
     * and otherwise about one day later is returned. The current milliseconds stay in the calendar
     * because that field is not reset.
     */
    public long getTimeInMillis(int hour, int minute, int second) {
        // Next time of day at the given hour, minute and second
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, hour);
        currentDate.set(Calendar.MINUTE, minute);
        currentDate.set(Calendar.SECOND, second);
        long curTimeInMillis = System.currentTimeMillis();
        long miliseconds = 0;
        // Example: at 15:00 with a target of 09:00 the target is 6 h past, so the result is now
        // plus 86400000 minus 6 h. That is 18 h ahead, at 09:00 the next day.
        if (curTimeInMillis <= currentDate.getTimeInMillis()) {
            miliseconds = currentDate.getTimeInMillis();
        } else {
            Calendar c = Calendar.getInstance();
            long timeOfDate = c.getTimeInMillis();
            long timeOfPush = currentDate.getTimeInMillis();
            miliseconds = curTimeInMillis + (86400000L - (timeOfDate - timeOfPush));
        }
        return miliseconds;
    }

    /**
     * Fires first at the next hh:mm:00 and then every INTERVAL_DAY, waking the device each time.
     * Reusing a request code replaces the earlier schedule for that code.
     */
    public void localPushNotificationRepeating(final Class<?> cls,int requestCode, int hour, int minute, String message) {
        long miliseconds = getTimeInMillis(hour, minute, 0);
        // Create an Intent and set the class that will execute when the
        // Alarm triggers. Our intent is the BroadcastReceiver
        Intent intent = new Intent(mContext, cls);
        intent.setAction(GameConfig.getActionLocalPush());
        intent.putExtra("alarm_message", message);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, miliseconds, AlarmManager.INTERVAL_DAY, sender);
        Logger.v("localPushNotificationRepeating Ultis - requestcode = " + requestCode + " hour = " + hour
                + " message = " + message);
    }

    /**
     * Cancels codes from GameConfig.requestCode to requestCode plus the stored 'prefStype' count
     * minus 1. For example, base 1000 and stored 3 cancels 1000, 1001 and 1002. Both the memory
     * and stored counters are then reset to 0, and codes allocated but not yet persisted are not
     * covered.
     */
    public void cancelAllLocalPush(Class<?> receiverClass) {

        GameConfig.counterRequestCode = 0;
        final int counter = readFromSharedPreferences(0);
        for (int i = GameConfig.requestCode; i < GameConfig.requestCode + counter; i++) {
            cancelLocalPush(receiverClass,i);
        }
        writeToSharePreferences(0);
    }
    
    /**
     * Rebuilds a PendingIntent with the same receiver class, action and request code as the
     * scheduled one and cancels its alarm. Extras do not take part in PendingIntent matching, so
     * the message does not need to be repeated.
     */
    public void cancelLocalPush(Class<?> receiverClass, int requestCode) {
        try {
            Logger.v("CANCEL_LOCAL_PUSH - request code: " + requestCode);
            Intent intent = new Intent(mContext, receiverClass);
            intent.setAction(GameConfig.getActionLocalPush());
            PendingIntent sender = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Get the AlarmManager service
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the package of the top activity in the most recent task with this package. Returns
     * true when another app is on top or when no task is returned.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return !topActivity.getPackageName().equals(context.getPackageName());
        }
        return true;
    }
    
    /**
     * Builds a notification that opens activityName in this package, carrying the action, links,
     * type and message as extras, plus flags for a notification tap and a local origin. With a
     * non-empty bigImage on API 16 and above it posts under a time-based id, so these accumulate.
     * Otherwise an inbox style under the fixed NOTIFICATION_ID replaces the previous one.
     */
    public static void showNotification(Context context, String titleName, String activityName, String actionType,
            String actionLinks, String type, String message,String bigImage,boolean isFromLocal) {
        Logger.v("showNotification " + message);

        CharSequence tickerText = message;

        // Get Notification Service
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        long when = System.currentTimeMillis();

        // Create an Intent
        
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.setComponent(new ComponentName(context.getPackageName(), activityName));

        if (actionType != null) {
            startIntent.putExtra("notification_action_type", actionType);
            Logger.v("put Extra type =" + actionType);
        }
        if (actionLinks != null) {
            startIntent.putExtra("notification_action_links", actionLinks);
        }

        if (type != null) {
            startIntent.putExtra("notification_type", type);
        }

        startIntent.putExtra("notification_msg", message);
        startIntent.putExtra("notification_intent", true);
        startIntent.putExtra("notification_local",isFromLocal);
        // The request code is the time in seconds, so notifications posted in different seconds
        // keep separate PendingIntents. Within the same second, FLAG_UPDATE_CURRENT overwrites the
        // extras of the earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int)(when/1000), startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        int imgId = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), imgId);

        // android 5 require small notification icon
        String smallIconName = "ic_stat_notification";
        // Looked up by name at runtime, so each app build supplies its own small icon drawable.
        int smallIcon = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());

        String channelId = "default";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId).setWhen(when)
                .setContentText(tickerText).setContentTitle(titleName)
                .setSmallIcon(smallIcon).setAutoCancel(true).setTicker(tickerText)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent);
        

        // The two branches are exclusive, and the stored inbox history is updated only in the
        // second one.
        if(bigImage!=null && !bigImage.equals("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The download runs synchronously on the calling thread. On the main thread Android
            // throws NetworkOnMainThreadException, which downImage catches, so no big picture is
            // attached.
            Bitmap bmBigStyle = downImage(bigImage);
            if (bmBigStyle != null) {
               NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle()
               .setSummaryText(tickerText)
               .bigPicture(bmBigStyle);
               notificationBuilder.setStyle(bigStyle);
            }

            Notification notification = notificationBuilder.build();
            mNotificationManager.notify((int) when, notification);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(message);
            String m;
            // 'prefPushNo' counts inbox notifications, and each message is kept as 'prefMsg' plus
            // its number. For example, with prefPushNo 6, prefMsg6 down to prefMsg3 are added
            // after the new message. The new message is then saved as prefMsg7 and the count
            // becomes 7.
            int pushNo = prefs.getInt("prefPushNo", 0);
            for (int i = pushNo; i > pushNo - 4 && i > 0; i--) {
                m = prefs.getString("prefMsg" + i, "");
                if (!m.isEmpty()) {
                    inboxStyle.addLine(m);
                }
            }
            pushNo++;
            editor.putString("prefMsg" + pushNo, message);
            editor.putInt("prefPushNo", pushNo);
            editor.commit();
            int labelId = context.getResources()
    		.getIdentifier("push_new_msg",
    				"string", context.getPackageName());
            String pushNewMsg = context.getResources().getString(
    				labelId);
            // The title is the running count followed directly by the 'push_new_msg' string, with
            // no separator added.
            inboxStyle.setBigContentTitle(pushNo + pushNewMsg);
            notificationBuilder.setStyle(inboxStyle);
            // Dismissing the notification broadcasts 'notification_cancelled' to
            // NotificationBroadcastReceiver through getDeleteIntent.
            PendingIntent deleteIntent = getDeleteIntent(context);
            notificationBuilder.setDeleteIntent(deleteIntent);
            
            Notification notification = notificationBuilder.build();
            try {
                // SecurityException gets its own catch, but both catches only print, so the method
                // always returns normally.
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } 
            catch(SecurityException se) {
                se.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Fetches the URL and decodes the body into a Bitmap. Returns null on any exception, or when
     * decodeStream cannot decode the data.
     */
    private static Bitmap downImage(String urldisplay) {
        Bitmap mIcon = null;
        try {
            // Open a stream from the URL
            InputStream in = new URL(urldisplay).openStream();

            // Decode the response into a Bitmap
            mIcon = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIcon;
    }
    
    /**
     * Request code 0 with FLAG_CANCEL_CURRENT makes each call replace the previous delete
     * PendingIntent, so only one exists at a time.
     */
    protected static PendingIntent getDeleteIntent(Context context) {
        // This PendingIntent is very similar to the click PendingIntent created
        // for opening
        // the app; however, we can check for the custom argument of
        // "notification_cancelled" to differentiate what action to take.
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_cancelled");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    /**
     * Returns the MD5 of the whole array as a 32-character lowercase hex string, or an empty
     * string when MD5 is unavailable.
     */
    public String getHash(byte[] params) {
        String result = "";
        
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(params);
            byte[] md5Bytes = digest.digest();
            result = convertHashToString(md5Bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to keep a zero
     * pad, e.g. byte 0x0a becomes 0x10a, then '10a', then '0a'. The & 0xff first turns a negative
     * byte such as -1 into 255.
     */
    private String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal.toLowerCase();
    }
    
    /**
     * Returns true when a file or directory exists at the path; a null path gives false.
     */
    public boolean isExistFile(String path, String checkSum) {
        if (path == null)
            return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Checks the MD5 of the bytes against mChecksum, ignoring case, before anything is written; a
     * mismatch returns 'ErrorChecksum' and leaves the file untouched. On success it overwrites
     * path and returns mId. FileNotFoundException and IOException return their class names as
     * strings, and the stream is closed in finally on every path.
     */
    public String writeFile(byte[] params,String mId,String mChecksum,String path,String mUrl) {
        BufferedOutputStream bos = null;
        String result = null;
        try {
            String hash = getHash(params);
            if (!hash.equalsIgnoreCase(mChecksum)) {
                result = "ErrorChecksum";
                return result;
            }
            bos = new BufferedOutputStream(new FileOutputStream(path));
            bos.write(params);
            bos.flush();
            result = mId;
            return result;
        } catch (FileNotFoundException e) {
            result = "FileNotFoundException";
            e.printStackTrace();
        } catch (IOException e) {
            result = "IOException";
            e.printStackTrace();
        } finally {
            // Close the stream
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
