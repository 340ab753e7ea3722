/*
 * Downloads a file once from the exact URL given, with no mirror list or retry, and only when no
 * copy matching the checksum already exists at the path. A FileRequest carries the bytes to
 * saveFile, which runs SaveFile on an AsyncTask. A network error and a failed save both end in
 * responseError, which calls onSaveFileFail. A file already present is reported through
 * onExistFile, and no request is made.
 */
package jp.evrabex.nativegame.core.adr.download;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

/**
 *  ダウンロード
 *  
 */
public class NativeDownloadFilev2 {

    private Context mContext;

    /**
     * コンストラクタ
     * @param ctx コンテキスト
     */
    public NativeDownloadFilev2(Context ctx) {
        this.mContext = ctx;

    }

    /**
     * 非同期ダウンロード
     * @param listener リスナー
     * @param id マスタID
     * @param fileName マスタファイル名
     * @param url ダウンロードURL
     * @param checkSum チェックサム
     * @param path JSONファイルの保存パス
     */
    public void asynchronousDownload(String id,String fileName,String url,String checkSum,
                                     String path, AsyncDownloadCallbackListener listener) {
        // キャッシュから読みこみ
        if(!Utilities.Instance(mContext).isExistFile(path,checkSum)){
            // ダウンロードスタータス
            DownloadFileListener<byte[]> myListener = new DownloadFileListener<byte[]>(){
                @Override
                public void onResponse(byte[] response, String mUrl, String path,
                                       String mId, String mChecksum, String mFileName) {
                    // ダウンロード成功、ファイル振は開始
                    saveFile(response,url,path,mId,mChecksum,mFileName,listener);
                }
            };
            
            // エラースタータス
            Response.ErrorListener errorListener = new Response.ErrorListener(){
                // Empty because FileRequest.deliverError has already called downloadErrorListener,
                // the only failure path used here.
                @Override
                public void onErrorResponse(VolleyError error) {
                    
                }
            };

            DownloadErrorListener downloadErrorListener = new DownloadErrorListener() {
                @Override
                public void onError(VolleyError error, String mUrl, String path, String mId, String mChecksum, String mFileName) {
                    // ダウンロード失敗
                    responseError(error,mId,mUrl,listener);
                }
            };

            // Unlike NativeDownloadFile, the url is used as given, with no GameConfig base in
            // front of it.
            FileRequest fileRequest = new FileRequest(url, path, id, checkSum, fileName,
                    myListener, errorListener, downloadErrorListener);
            DownloadFileManager.getInstance(mContext).addToRequestQueue(fileRequest);

        }else{
            if(listener != null){
                // ファイル存在、既に次のステップに行く
                listener.onExistFile(id);
            }
        }
    }



    /**
     * サーバー側のマスタをローカル側に保存
     * @param response ダウンロードしたデータ
     * @param mUrl ダウンロードURL
     * @param path JSONファイルの保存パス
     * @param mId マスタID
     * @param mChecksum チェックサム
     * @param mFileName マスタファイル名
     * @param listener リスナー
     */
    private void saveFile(byte[] response,String mUrl,String path,String mId,String mChecksum,
                          String mFileName,AsyncDownloadCallbackListener listener){
        // mUrl is the full URL here, so the success and failure callbacks both report the address
        // that was fetched.
        SaveFile saveFileTask = new SaveFile(mContext,mUrl,path,mId,mChecksum,mFileName,
                new OnSaveFileListener() {
            @Override
            public void onCompleted(String result) {
                if(listener != null){
                    // ファイル保存完成
                    listener.onSaveFileSuccess(mId,mUrl,result);
                }
            }

            @Override
            public void onError(String error, String mUrl, String path, String mId, String mChecksum, String mFileName) {
                // ファイル保存失敗
                Logger.v("saveFile failed ID = " + mId + " url = " + mUrl);
                // SaveFile's failure code, such as ErrorChecksum, is not passed on; the null error
                // makes responseError send an empty message.
                responseError(null,mId,mUrl,listener);
            }
        });
        saveFileTask.execute(response);
    }


    /**
     * ダウンロードエラー
     * @param error エラー
     * @param id マスタID
     * @param url エラーURL
     * @param listener リスナー
     */
    private void responseError(VolleyError error,String id,String url,AsyncDownloadCallbackListener listener){
        Logger.v("responseError failed ID = " + id + " url = " + url);

        if(listener != null){
            // Network failures carry Volley's message, while save failures carry none.
            if (error != null) {
                listener.onSaveFileFail(id,url,error.getMessage());
            }else{
                listener.onSaveFileFail(id,url,"");
            }
        }
    }





}
