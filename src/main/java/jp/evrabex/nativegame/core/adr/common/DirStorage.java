/*
 * Resolves cache directories and saves bitmaps. When external storage is mounted, paths are built
 * under a package-specific root on it (see Constants). Otherwise the app's internal cache
 * directory is used, and any missing directory is created. saveImg writes a bitmap into a
 * directory the caller supplies.
 */
package jp.evrabex.nativegame.core.adr.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DirStorage {
    /**
     * get skin cache directory
     * @param context
     * @param skinId skin uuid
     * @return
     */
    public static File getSkinCacheDirectory( Context context, String skinId ) {
        File cacheDir = null;
        String sdState = Environment.getExternalStorageState();

        if ( Environment.MEDIA_MOUNTED.equals( sdState ) ) {
            String sdDir = getSkinFolderOnExternalStorage( context, skinId );
            cacheDir = new File( sdDir );
        } else {
            // Without mounted storage, every skin id resolves to the same internal cache
            // directory, so skinId has no effect here.
            cacheDir = context.getCacheDir();
        }

        if ( !cacheDir.exists() ) {
            // mkdirs also creates every missing parent of the nested external path.
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * get sound cache directory
     * @param context
     * @return
     */
    public static File getSoundCacheDirectory( Context context ) {
        return getCacheDirectory( context );
    }

    /**
     * get cache directory
     * @param context
     * @return
     */
    public static File getCacheDirectory( Context context ) {
        File cacheDir = null;
        String sdState = Environment.getExternalStorageState();

        if ( Environment.MEDIA_MOUNTED.equals( sdState )) {
            String sdDir = getRootFolderOnExternalStorage( context );
            cacheDir = new File( sdDir );
        } else {
            cacheDir = context.getCacheDir();
        }

        if ( !cacheDir.exists() ) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    public static String getSkinFolderOnExternalStorage( Context context, String skinId ) {
        // No separator is added, so skinId "abc" gives "<root>skinabc", where the root already
        // ends in a slash.
        return DirStorage.getRootFolderOnExternalStorage( context ) + Constants.SKIN_FOLDER + skinId;
    }

    public static String getSoundFolderOnExternalStorage( Context context ) {
        return DirStorage.getRootFolderOnExternalStorage( context );
    }


    public static String getRootFolderOnExternalStorage( Context context ) {
        //root tree : /evrabex/<package-name>/data/.nomedia/
        return  Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.EVRABEX +
                context.getPackageName() +
                Constants.ROOT_FOLDER;
    }


    /**
     * type is matched case-insensitively against "png" or "jpg", both written at quality 100. Any
     * other type leaves saved false. dir must already exist, otherwise the stream constructor
     * throws and the method returns false.
     */
    public static boolean saveImg( Context context, Bitmap bitmap, String dir, String name, String type)
    {

        OutputStream fOut = null;

        try {

            File file = new File( dir,  name);
            fOut = new FileOutputStream(file);

            boolean saved = false;
            if ( "png".equalsIgnoreCase( type ) ) {
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } else if ( "jpg".equalsIgnoreCase( type ) ) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }

            fOut.flush();
            if ( !saved ) {
                // Removes the file the stream created when compression did not happen, so callers
                // never see an empty image.
                file.delete();
            }
            return saved;
        } catch (Exception e) {
            Logger.e( e );
            return false;
        }finally {

            // Runs on every return path. Errors from close are ignored, so they never change the
            // boolean result.
            if ( fOut != null ) {
                try {
                    fOut.close();
                } catch (Exception ex ) {

                }
            }
        }

    }
}
