/*
 * Relays download outcomes to Unity by sending messages to a game object and method names fixed at
 * construction. A saved file or one that already exists reports success. A failed save reports
 * failure with the file name. A failed retry sends nothing.
 */
package jp.evrabex.ayakashi2.utils;

import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.download.AsyncDownloadCallbackListener;
import jp.evrabex.nativegame.core.adr.utils.UnityInterface;

public class AsyncDownloadCallback implements AsyncDownloadCallbackListener {

	String mGameObjName;
	String mOnSuccessCallback;
	String mOnFailCallback;

	public AsyncDownloadCallback(String gameObjName, String onSuccessCallback,
			String onFailCallback) {
		mGameObjName = gameObjName;
		mOnSuccessCallback = onSuccessCallback;
		mOnFailCallback = onFailCallback;
	}

	@Override
	public void onSaveFileSuccess(String path, String downloadLink, String url) {
		UnityInterface.SendToUnity(mGameObjName, mOnSuccessCallback, path);
	}

	@Override
	public void onSaveFileFail(String fileName, String downloadLink,
			String message) {
		Logger.v("on download Failed: " + downloadLink + " message: " + message);
		UnityInterface.SendToUnity(mGameObjName, mOnFailCallback, fileName);
	}

	@Override
	public void onRetryDownloadFail(String fileName,
			int currentRetryDownloadIndex) {

	}

	@Override
	public void onExistFile(String fileName) {
		Logger.v("Download file exist: " + fileName);
		// An existing file counts as success, but Unity receives the file name here instead of the
		// saved path that onSaveFileSuccess sends.
		UnityInterface.SendToUnity(mGameObjName, mOnSuccessCallback, fileName);
	}

}
