package jp.evrabex.nativegame.core.adr.download;

/**
 * コールバック
 *
 */
public interface SyncDownloadCallbackListener {
    /**
     * 再試行
     * @param url
     * @param currentCount
     */
    void onRetryDownloadFail(String url,int currentCount);
    /**
     * ファイルが存在
     * @param id id
     */
    void onExistFile(String id);
}
