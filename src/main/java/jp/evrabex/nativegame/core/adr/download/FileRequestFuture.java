/*
 * Makes the same raw-bytes GET as FileRequest, but on success hands only the byte array to a plain
 * Volley Response.Listener. That shape lets a RequestFuture serve as both listener and error
 * listener, so a caller can block on the future. deliverResponse completes it with the bytes, and
 * deliverError completes it with the error through super.deliverError. The stored URL, path, ID,
 * checksum and file name are used only when reporting to the optional DownloadErrorListener.
 */
package jp.evrabex.nativegame.core.adr.download;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import jp.evrabex.nativegame.core.adr.api.APIConfig;

/**
 * 単獨リクエスト（同期）
 *
 */
public class FileRequestFuture extends Request<byte[]> {

    private DownloadErrorListener mDownloadErrorListerner;
    /**
     * Unlike FileRequest's listener, this one may be null; deliverResponse then drops the bytes.
     */
    private Response.Listener<byte[]> mRequestFutureListener;
    private String mUrl;
    private String mPath;
    private String mId;
    private String mChecksum;
    private String mFileName;

    /* (非 Javadoc)
    * @param url String
    * @param path String
    * @param id String
    * @param checkSum String
    * @param fileName String
    * @param requestFutureListener Response.Listener<byte[]>
    * @param errorListener Response.ErrorListener
    * @param downloadErrorListener DownloadErrorListener
    */
    public FileRequestFuture(String url, String path, String id, String checkSum, String fileName,
                             Response.Listener<byte[]> requestFutureListener,
                             Response.ErrorListener errorListener,
                             DownloadErrorListener downloadErrorListener) {
        super(Method.GET, url, errorListener);
        this.mDownloadErrorListerner = downloadErrorListener;
        this.mRequestFutureListener = requestFutureListener;
        this.mUrl = url;
        this.mPath = path;
        this.mId = id;
        this.mChecksum = checkSum;
        this.mFileName = fileName;
    }


    /**
     * このメソッドを使ってServerのリクエストを処理します。
     *
     * @param response NetworkResponse
     * @return Response<byte[]>
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Passes the body through untouched, with a cache entry parsed from the headers.
        return Response.success(response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * このメソッドを使ってレスポンスを処理します。
     *
     * @param rawData byte[]
     */
    @Override
    protected void deliverResponse(byte[] rawData) {
        if (mRequestFutureListener != null) {
            mRequestFutureListener.onResponse(rawData);
        }
    }

    /**
     * ヘッダーを取得します。 User-agentのみです。
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only User-Agent is sent, read from APIConfig on each call.
        Map<String, String> params = new HashMap<String, String>();
        String userAgent = APIConfig.getUserAgent();
        params.put("User-Agent", userAgent);
        return params;
    }

    /**
     * エラー処理
     *
     * @param error VolleyError
     */
    public void deliverError(VolleyError error) {
        // Reported first, so a null listener just skips to super.deliverError, which is what fails
        // a waiting future.
        if (mDownloadErrorListerner != null) {
            mDownloadErrorListerner.onError(error, mUrl, mPath, mId, mChecksum, mFileName);
        }
        super.deliverError(error);
    }
}
