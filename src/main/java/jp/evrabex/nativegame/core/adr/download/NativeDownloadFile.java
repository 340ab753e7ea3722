/*
 * Fetches a file to a local path unless a copy that matches the checksum already exists, trying a
 * list of mirror base URLs in turn. GameConfig.downloadOrder holds 1-based indexes into
 * GameConfig.retryDownload and becomes {1, 2} when null; each attempt's URL is that mirror base
 * plus the relative url. synchronousDownload blocks on a RequestFuture for each mirror and saves
 * through Utilities. asynchronousDownload queues a FileRequest whose error callback calls
 * reAsynDownload for the next mirror and whose success callback hands the bytes to saveFile, which
 * writes on an AsyncTask and also moves to the next mirror when the save fails. The asynchronous
 * path tracks its position in downloadCurrentIndex, which every callback reads.
 */
package jp.evrabex.nativegame.core.adr.download;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.evrabex.nativegame.core.adr.common.GameConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

/**
 * ダウンロード
 *
 */
public class NativeDownloadFile {

    private Context mContext;
    /**
     * Shared across every asynchronous download started through this instance and reset when one
     * starts, so running several downloads at once moves all of them along the same mirror order.
     */
    private int downloadCurrentIndex = 0;


    /**
     * In seconds; it bounds each blocking future.get in reSynchronousDownload.
     */
    private int downloadTimeout = 30; // ダウンロードタイムアウト



    /**
     * コンストラクタ
     *
     * @param ctx
     */
    public NativeDownloadFile(Context ctx) {
        this.mContext = ctx;
        initDownloadList();
    }

    private void initDownloadList() {

    }


    /**
     * 同期ダウンロード
     *
     * @param id           ユニークID
     * @param fileName     ファイル名
     * @param url          ダウンロードのURL
     * @param checkSum     チェックサム
     * @param path         マスタ文件保存するパス
     * @param listener     コールバック
     * @return ブール
     */
    public boolean synchronousDownload(String id, String fileName, String url, String checkSum,
                                       String path, SyncDownloadCallbackListener listener) {

        // キャッシュから読みこみ
        if (!Utilities.Instance(mContext).isExistFile(path, checkSum)) {
            // キャッシュなし、ダウンロード
            if (GameConfig.downloadOrder == null) {
                // ダウンロードURL配列にnull
                GameConfig.downloadOrder = new int[]{1, 2};
            }
            // 再試行
            int collectId = 0;
            boolean reVal = false;
            String mUrl = null;
            // Walks the mirrors in order. With order {1, 2}, the first URL is retryDownload[0] +
            // url and the second is retryDownload[1] + url, while collectId counts the attempts as
            // 1 and 2 for the retry callback.
            for (int i : GameConfig.downloadOrder) {
                collectId++;
                mUrl = GameConfig.retryDownload[i - 1] + url;
                // 再同期ダウンロード
                reVal = reSynchronousDownload(mUrl, path, id, checkSum, fileName, null);
                if (reVal) {
                    //成功場合
                    Logger.v("synchronousDownload sucess url = " + mUrl);
                    // Success returns at once without calling the listener, so later mirrors are
                    // not tried.
                    return true;
                } else {
                    //ダウンロード失敗
                    Logger.v("synchronousDownload failed url = " + mUrl);
                    if (listener != null) {
                        // Called once for each failed mirror, the last one included, before false
                        // is returned.
                        listener.onRetryDownloadFail(mUrl, collectId);
                    }
                }
            }
            // Reached when every mirror failed, or with no attempt at all when downloadOrder is
            // empty.
            return false;
        } else {
            // キャッシュ存在
            if (listener != null) {
                // A cached file counts as success and no request is made.
                listener.onExistFile(id);
            }
            Logger.v("File existed");
            return true;
        }
    }


    /**
     * 同期ダウンロード
     *
     * @param url      マスタのダウンロードURL
     * @param path     マスタの保存パス
     * @param id       マスタID
     * @param checkSum マスタのチェックサム
     * @param fileName ファイル名
     * @return ブール
     */
    private boolean reSynchronousDownload(String url, String path, String id,
                                          String checkSum, String fileName, DownloadErrorListener downloadErrorListener) {
        // The future is both the success and the error listener of the request, so get() either
        // returns the bytes or throws an ExecutionException wrapping the Volley error.
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        // 単独リクエスト
        FileRequestFuture request = new FileRequestFuture(url, path, id, checkSum, fileName, future, future, downloadErrorListener);
        DownloadFileManager.getInstance(mContext).addToRequestQueue(request);
        try {
            // Blocks the calling thread for at most downloadTimeout seconds.
            byte[] result = future.get(downloadTimeout, TimeUnit.SECONDS);
            // ファイル保存
            String rsId = Utilities.Instance(mContext).writeFile(result, id, checkSum, path, url);
            // Only a writeFile result equal to the ID is treated as a saved file; any other string
            // means failure.
            if (rsId.equals(id)) {
                return true;
            } else {
                return false;
            }
        } catch (InterruptedException e) {
            Logger.e("Error: " + e.getMessage());
        } catch (ExecutionException e) {
            Logger.e("Error: " + e.getMessage());
        } catch (TimeoutException e) {
            Logger.e("Error: " + e.getMessage());
        } catch (Exception e) {
            // Any other throwable, such as one from writeFile or from comparing its result, is
            // also logged and turned into false so the caller moves on to the next mirror.
            Logger.e("Error: " + e.getMessage());
        }
        return false;
    }


    /**
     * 非同期ダウンロード
     *
     * @param listener
     */
    public void asynchronousDownload(String id, String fileName, String url, String checkSum,
                                     String path, AsyncDownloadCallbackListener listener) {
        String mUrl;

        // キャッシュから読みこむ
        if (!Utilities.Instance(mContext).isExistFile(path, checkSum)) {

            if (GameConfig.downloadOrder == null) {
                GameConfig.downloadOrder = new int[]{1, 2};
            }
            // Starts the shared counter again at the first mirror; with order {1, 2} it uses
            // retryDownload[0].
            downloadCurrentIndex = 0;
            mUrl = GameConfig.retryDownload[GameConfig.downloadOrder[downloadCurrentIndex] - 1] + url;
            // From here on, callbacks read the counter as one past the mirror in use.
            downloadCurrentIndex++;

            // ダウンロードスタータス
            DownloadFileListener<byte[]> myListener = new DownloadFileListener<byte[]>() {
                // Hands saveFile the relative url, because saveFile rebuilds the full URL from the
                // mirror the counter points at.
                @Override
                public void onResponse(byte[] response, String mUrl, String path,
                                       String mId, String mChecksum, String mFileName) {
                    // ダウンロード成功、ファイル振は開始
                    saveFile(response, url, path, mId, mChecksum, mFileName, listener);
                }
            };

            // エラースタータス
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                // Left empty because FileRequest.deliverError first calls downloadErrorListener,
                // which handles both retries and the final failure.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };

            DownloadErrorListener downloadErrorListener = new DownloadErrorListener() {
                @Override
                public void onError(VolleyError volleyError, String mUrl, String path, String mId, String mChecksum, String mFileName) {
                    // Retries while the counter still names an unused slot. With two mirrors, a
                    // failure at index 1 retries, and a failure at index 2 goes to responseError.
                    if (!(downloadCurrentIndex > GameConfig.downloadOrder.length - 1)) {
                        //リトライ
                        Logger.v("asynDownload failed ID = " + mId + " url = " + mUrl);
                        reAsynDownload(volleyError, url, path, mId, mChecksum, mFileName, listener);
                    } else {
                        //ダウンロード失敗
                        responseError(volleyError, mId, mUrl, listener);
                    }
                }
            };

            // ダウンロード
            FileRequest fileRequest = new FileRequest(mUrl, path, id, checkSum, fileName,
                    myListener, errorListener, downloadErrorListener);
            // Queues the request and returns at once; every outcome arrives through the callbacks
            // above.
            DownloadFileManager.getInstance(mContext).addToRequestQueue(fileRequest);
        } else {
            if (listener != null) {
                // ファイル存在、既に次のステップに行く
                listener.onExistFile(id);
            }
        }
    }


    /**
     * 再ダウンロード
     *
     * @param error       VolleyError
     * @param url         ダウンロードURL
     * @param path        セッティングファイルの保存パス
     * @param id          ユニークID
     * @param checksum    チェックサム
     * @param fileName    マスタ文件名
     * @param listener    AsyncDownloadCallbackListener
     */
    protected void reAsynDownload(VolleyError error, String url, String path, String id,
                                  String checksum, String fileName, AsyncDownloadCallbackListener listener) {
        String mUrl;
        // Rebuilds the URL that just failed from the previous slot; with order {1, 2} and index 1
        // it is retryDownload[0] + url, reported with count 1.
        String errorUrl = GameConfig.retryDownload[GameConfig.downloadOrder[downloadCurrentIndex - 1] - 1] + url;
        if (listener != null) {
            listener.onRetryDownloadFail(errorUrl, downloadCurrentIndex);
        }
        // Callers reach this line only after checking that this slot exists; with index 1 it gives
        // retryDownload[1] + url, and the counter becomes 2.
        mUrl = GameConfig.retryDownload[GameConfig.downloadOrder[downloadCurrentIndex] - 1] + url;
        downloadCurrentIndex++;

        // ダウンロードスタータス
        DownloadFileListener<byte[]> myListener = new DownloadFileListener<byte[]>() {
            @Override
            public void onResponse(byte[] response, String mUrl, String path,
                                   String mId, String mChecksum, String mFileName) {
                // 再ダウンロード成功
                // ファイル保存
                saveFile(response, url, path, mId, mChecksum, mFileName, listener);
            }
        };

        // エラースタータス
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        DownloadErrorListener downloadErrorListener = new DownloadErrorListener() {
            @Override
            public void onError(VolleyError volleyError, String mUrl, String path, String mId, String mChecksum, String mFileName) {
                // Applies the same bound as the first attempt, so the chain of reAsynDownload
                // calls ends once the last mirror in downloadOrder has failed.
                if (!(downloadCurrentIndex > GameConfig.downloadOrder.length - 1)) {
                    //リトライ
                    Logger.v("asynDownload failed ID = " + mId + " url = " + mUrl);
                    reAsynDownload(volleyError, url, path, mId, mChecksum, mFileName, listener);
                } else {
                    //ダウンロード失敗
                    responseError(volleyError, mId, mUrl, listener);
                }
            }
        };

        // ダウンロード
        FileRequest fileRequest = new FileRequest(mUrl, path, id, checksum, fileName,
                myListener, errorListener, downloadErrorListener);
        DownloadFileManager.getInstance(mContext).addToRequestQueue(fileRequest);
    }

    /**
     * ファイル保存
     *
     * @param response
     * @param mUrl
     * @param path
     * @param mId
     * @param mChecksum
     * @param mFileName
     * @param listener
     */
    private void saveFile(byte[] response, String mUrl, String path, String mId, String mChecksum,
                          String mFileName, AsyncDownloadCallbackListener listener) {
        // The counter minus one names the mirror that produced these bytes, so lstURL is the full
        // URL that was fetched; SaveFile returns it as fullUrl on failure.
        final String lstURL = GameConfig.retryDownload[GameConfig.downloadOrder[downloadCurrentIndex - 1] - 1]
                + mUrl;

        SaveFile saveFileTask = new SaveFile(mContext, lstURL, path, mId, mChecksum, mFileName,
                new OnSaveFileListener() {
                    @Override
                    public void onCompleted(String result) {
                        // The success callback receives the relative url, not lstURL.
                        if (listener != null) {
                            // ファイル保存完成
                            listener.onSaveFileSuccess(mId, mUrl, result);
                        }
                    }

                    @Override
                    public void onError(String error, String fullUrl, String path, String id, String checksum, String fileName) {
                        // A checksum mismatch or a write error also moves to the next mirror while
                        // one remains. The null error makes reAsynDownload report only the URL of
                        // the mirror just used.
                        if (!(downloadCurrentIndex > GameConfig.downloadOrder.length - 1)) {
                            //リトライ
                            Logger.v("saveFile failed ID = " + id + " url = " + fullUrl);
                            reAsynDownload(null, mUrl, path, id, checksum, fileName, listener);
                        } else {
                            //ダウンロード失敗
                            responseError(null, id, fullUrl, listener);
                        }
                    }
                });
        // The bytes go in as the single varargs element that SaveFile writes.
        saveFileTask.execute(response);
    }


    /**
     * ダウンロードエラー
     *
     * @param error       VolleyError
     * @param id
     * @param url
     * @param listener    AsyncDownloadCallbackListener
     */
    private void responseError(VolleyError error, String id, String url, AsyncDownloadCallbackListener listener) {
        Logger.v("responseError failed ID = " + id + " url = " + url);

        // Save failures arrive with a null error, so the listener gets an empty message rather
        // than SaveFile's failure code.
        if (listener != null) {
            //ダウンロード失敗
            if (error != null) {
                listener.onSaveFileFail(id, url, error.getMessage());
            } else {
                listener.onSaveFileFail(id, url, "");
            }
        }
    }





}
