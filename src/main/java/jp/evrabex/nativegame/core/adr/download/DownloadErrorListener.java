package jp.evrabex.nativegame.core.adr.download;

import com.android.volley.VolleyError;

/**
 * コールバック
 *
 */
public interface DownloadErrorListener {
    /**
     * エラーリスナー
     *
     * @param volleyError エラー
     * @param url URL
     * @param path パス
     * @param id ID
     * @param checksum チェックサム
     * @param fileName ファイル名
     */
    public abstract void onError(VolleyError volleyError, String url,
                                 String path, String id, String checksum, String fileName);
}
