/*
 * Wraps one asynchronous GET for a file as a Volley request whose body is returned as raw bytes.
 * The constructor stores the URL, save path, ID, checksum and file name, so both the success and
 * the failure callbacks can be handed them back and the caller needs no lookup of its own. On
 * success Volley calls parseNetworkResponse and then deliverResponse, which forwards the bytes and
 * the stored metadata to the DownloadFileListener. On failure, deliverError reports to the
 * DownloadErrorListener before the plain Volley error listener runs.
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
 * 単獨リクエスト（非同期）
 *
 *
 */
public class FileRequest extends Request<byte[]> {

    /**
     * deliverResponse calls this without a null check, so it must be non-null for every
     * FileRequest.
     */
    private DownloadFileListener<byte[]> listener;


    private DownloadErrorListener mDownloadErrorListerner;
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
	 * @param listener DownloadFileListener<byte[]>
	 * @param errorListener Response.ErrorListener
	 * @param downloadErrorListener DownloadErrorListener
	 */
    public FileRequest(String url, String path, String id, String checkSum, String fileName,
                       DownloadFileListener<byte[]> listener, Response.ErrorListener errorListener,
                       DownloadErrorListener downloadErrorListener) {
        // Always a GET; errorListener is what super.deliverError later invokes.
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.mDownloadErrorListerner = downloadErrorListener;
        this.mUrl = url;
        this.mPath = path;
        this.mId = id;
        this.mChecksum = checkSum;
        this.mFileName = fileName;

    }

    /**
     * このメソッドを使ってServerのリクエストを処理します。
     *
     * @param response レスポンス
     * @return Response<byte[]>
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Keeps the body bytes as they are, with no decoding, and builds a cache entry from the
        // response headers.
        return Response.success(response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * このメソッドを使ってレスポンスを処理します。
     *
     * @param rawData
     */
    @Override
    protected void deliverResponse(byte[] rawData) {
        listener.onResponse(rawData, mUrl, mPath, mId, mChecksum, mFileName);
    }

    /**
     * ヘッダーを取得します。 User-agentのみです。
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns a fresh map that holds only User-Agent, so no other headers are sent with this
        // request.
        Map<String, String> params = new HashMap<String, String>();
        String userAgent = APIConfig.getUserAgent();
        params.put("User-Agent", userAgent);
        return params;
    }

    /**
     * ErrorListerner
     *
     * @param error
     */
    public void deliverError(VolleyError error) {
        // A null listener is allowed here; the metadata-aware listener runs first, then the base
        // class runs the ordinary error listener given to the constructor.
        if (mDownloadErrorListerner != null) {
            mDownloadErrorListerner.onError(error, mUrl, mPath, mId, mChecksum, mFileName);
        }
        super.deliverError(error);
    }

}
