package jp.evrabex.nativegame.core.adr.download;

/**
 * コールバック
 *
 * @param <T>
 */
public interface DownloadFileListener<T> {
    /**
     * 正常にダウンロードが完了した時のコールバック
     *
     * @param reponse ダウンロードしたデータ
     * @param url URL
     * @param path パス
     * @param id ID
     * @param checksum チェックサム
     * @param filename ファイル名
     */
    public abstract void onResponse(byte[] reponse, String url, String path,
                                    String id, String checksum, String filename);
}
