package jp.evrabex.nativegame.core.adr.download;

/**
 * コールバック
 *
 */
public interface AsyncDownloadCallbackListener {
    /**
     * ダウンロード失敗
     * @param url ダウンロード失敗したURL
     * @param collectCount 回数
     */
    void onRetryDownloadFail(String url,int collectCount);
    /**
     * ファイルが存在
     * @param id ID
     */
    void onExistFile(String id);

    /**
     * 保存失敗
     * @param id ID
     * @param lstURL 保存失敗したURL
     * @param error エラーメッセージ
     */
    void onSaveFileFail(String id,String lstURL,String error);
    /**
     * 保存成功
     * @param id ID
     * @param lstURL 保存したURL
     * @param result 保存結果
     */
    void onSaveFileSuccess(String id,String lstURL,String result);


}
