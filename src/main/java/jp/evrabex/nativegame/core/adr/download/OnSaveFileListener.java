package jp.evrabex.nativegame.core.adr.download;

/**
 * 保存したリスナー
 * 
 */
public interface OnSaveFileListener {
    /**
     * 保存完成
     * @param result 保存結果
     */
    void onCompleted(String result);

    /**
     * エラー発生
     * @param error エラー
     * @param mUrl マストのダウンロードアドレス
     * @param path マストの保存パス
     * @param mId マストID
     * @param mChecksum マストのチェックサム
     * @param mFileName マストの保存ファイル名
     */
    void onError(String error, String mUrl, String path, String mId, String mChecksum, String mFileName);
}
