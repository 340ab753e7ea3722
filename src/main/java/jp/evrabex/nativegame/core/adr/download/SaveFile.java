/*
 * Writes one downloaded byte array to a path on an AsyncTask background thread, first checking its
 * hash against the expected checksum when one is given, then reports the outcome from
 * onPostExecute. doInBackground returns the request ID on success or a fixed failure code
 * otherwise, and onPostExecute tells the two apart by comparing that string with the ID. The URL,
 * checksum and file name are kept only to be handed back through OnSaveFileListener.onError, so
 * the caller can retry or report.
 */
package jp.evrabex.nativegame.core.adr.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.evrabex.nativegame.core.adr.utils.Utilities;

/**
 * ローカルファイルを保存
 */
public class SaveFile extends AsyncTask<byte[], Integer, String> {

    private Context mContext;
    private OnSaveFileListener mListener = null;
    private String mUrl;
    private String path;
    private String mChecksum;
    private String mId;
    private String mFileName;


    public SaveFile(Context context,String mUrl,String path,String mId,
                    String mChecksum,String fileName,  OnSaveFileListener taskListener) {
        this.mContext = context;
        this.mListener = taskListener;
        this.mUrl = mUrl;
        this.path = path;
        this.mChecksum = mChecksum;
        this.mId = mId;
        this.mFileName = fileName;
    }

    @Override
    protected String doInBackground(byte[]... aryBt) {

        FileOutputStream fileOStream = null;
        BufferedOutputStream bufOStream = null;
        String rsId = null;
        try {
            // A null or empty checksum skips the check, and the bytes are written unverified.
            if (mChecksum != null && !mChecksum.equals("")) {

                String hash = Utilities.Instance(mContext).getHash(aryBt[0]);
                // Compared ignoring case, so a difference in letter case alone is not a mismatch.
                if (hash.equalsIgnoreCase(mChecksum)) {
                    // checksum matched
                    fileOStream = new FileOutputStream(path);
                    bufOStream = new BufferedOutputStream(fileOStream);
                    bufOStream.write(aryBt[0]);
                    bufOStream.flush();
                    // Set only after both the write and the flush succeed.
                    rsId = mId;
                } else {
                    // On a mismatch no stream is opened, so nothing at path is touched.
                    rsId = "ErrorChecksum";
                }

            } else {
                // No checksum to verify
                fileOStream = new FileOutputStream(path);
                bufOStream = new BufferedOutputStream(fileOStream);
                bufOStream.write(aryBt[0]);
                bufOStream.flush();
                rsId = mId;
            }
        } catch (FileNotFoundException e) {
            // Each failure code differs from a normal ID, so onPostExecute reports it through
            // onError.
            rsId = "FileNotFoundException";
            e.printStackTrace();
        } catch (IOException e) {
            rsId = "IOException";
            e.printStackTrace();
        } catch (Exception e) {
            rsId = "Exception";
            e.printStackTrace();
        } finally {
            if (bufOStream != null) {
                try {
                    // Closing the buffered stream also closes the FileOutputStream beneath it.
                    bufOStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rsId;
    }


    @Override
    protected void onPostExecute(String rsId) {
        if (mListener != null) {
            // Only an exact match with mId counts as success.
            if (rsId.equals(mId)) {
                mListener.onCompleted(rsId);
            } else {
                mListener.onError(rsId, mUrl, path, mId, mChecksum, mFileName);
            }
        }
        super.onPostExecute(rsId);
    }

}
