package jp.evrabex.nativegame.core.adr.download;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * ダウンロードマネージャー
 *
 * Holds the one Volley request queue, made from the application context, that every download uses.
 */
public class DownloadFileManager {

    private static DownloadFileManager instance;
    private RequestQueue mRequestQueue;

    private DownloadFileManager(Context context) {
        // The queue keeps the application context, not the caller's, so it does not hold on to an
        // activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * @param context コンテキスト
     * @return the one instance
     */
    public static synchronized DownloadFileManager getInstance(Context context) {
        // Only the first caller's context is used. Later calls get the same queue whatever context
        // they pass.
        if (instance == null) {
            instance = new DownloadFileManager(context);
        }
        return instance;
    }

    /**
     * @param req リクエスト
     */
    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
