package jp.evrabex.ayakashi2.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.nativegame.core.adr.utils.UnityInterface;
import jp.evrabex.nativegame.core.adr.utils.Utilities;
import jp.evrabex.nativegame.core.adr.webview.DialogWebView;
import jp.evrabex.nativegame.core.adr.webview.FullWebView;
import jp.evrabex.nativegame.core.adr.webview.WebviewCallbackListener;

/**
 *
 *  WebViewのURL読み込みコールバック
 */
public class DialogWebviewCallback implements
        WebviewCallbackListener {
	
	Activity mActivity;
	
	public DialogWebviewCallback(Activity activity)
	{
		mActivity = activity;
	}

    /**
     * URLのロード要求が発せられた際に呼び出される
     * @param url URL
     */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// Starts as true so every matched branch reports the URL as handled; only the final else
		// clears it.
		boolean result = true;
		
		// Uses contains rather than startsWith and is tested first, so a URL carrying this marker
		// is swallowed with no action, even if it also starts with app:.
		if(url.contains("app://finishedSerialCode"))
		{
			result = true;
		}
		// クリップボード
		else if(url.startsWith("app://clipboard?"))
		{
			int start = "app://clipboard?".length();
			int end = url.length();
			String clipboardText = url.substring(start, end);
			Utilities.Instance(mActivity).copyToClipboard(clipboardText);
		}
		// ポップアップ終了
		else if(url.startsWith("app://close?"))
		{
			// The dialog is checked before the full view, so when both are open one click closes
			// only the dialog; when neither is open the URL is still consumed.
			if(DialogWebView.getInstance(mActivity, false).isOpening)
			{
				DialogWebView.getInstance(mActivity, false).close();
			}
			else if(FullWebView.getInstance(mActivity).isOpening)
			{
				FullWebView.getInstance(mActivity).closeFullWebView();
			}
		} 
		// シーン遷移
		else if(url.startsWith("app:"))
		{
			// Must stay after the clipboard and close branches, because those URLs also start with
			// "app:"; the whole URL is passed to Unity unchanged.
			UnityInterface.SendToUnity(GameConfig.gameObjCallbackDialogWebview, "DidReceiveOpenScene", url);
		}
        // schemaスキーム遷移
        else if(url.startsWith("schema:"))
        {
            Uri uri = Uri.parse(url);
            // Both values are read from the query string and passed together to openAppViaScheme.
            String schemaScheme = uri.getQueryParameter("schema");
            String installurlScheme = uri.getQueryParameter("installurl");
            Utilities.Instance(mActivity).openAppViaScheme(schemaScheme, installurlScheme);
        }
        else if(url.startsWith("mailto:"))
        {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(i);
        }
        else if(url.startsWith("url:"))
        {
            int start = "url:".length();
            int end = url.length();
            // Strips only the leading "url:", so "url:X" opens X in the external browser.
            String targetUrl = url.substring(start, end);
            Utilities.Instance(mActivity).openBrowser(targetUrl);
        }
        else if(url.startsWith("monsterdrive://openscene"))
        {
            // Forwards the full URL, not just its path, to the OpenSceneFromSchema handler.
            UnityInterface.SendToUnity(GameConfig.gameObjCallbackDialogWebview, "OpenSceneFromSchema", url);
        }
		// 関係ないものはfalseを返す
		else
		{
			result = false;
		}
		
		return result;
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
	}

	@Override
	public void onReceivedError(WebView view,
			int errorCode, String description,
			String failingUrl) {
		// Unity側でオブジェクトを指定してエラーを受け取る。
		if((GameConfig.objCallbackFailedDialogWebview != null && !GameConfig.objCallbackFailedDialogWebview.equals(""))
				&& (GameConfig.methodCallbackFailedDialogwebview != null && !GameConfig.methodCallbackFailedDialogwebview.equals("")))
		{
			// Only the dialog view is closed here, before Unity is told, and the payload sent is
			// an empty string.
			DialogWebView.getInstance(mActivity, false).close();
			UnityInterface.SendToUnity(GameConfig.objCallbackFailedDialogWebview, GameConfig.methodCallbackFailedDialogwebview, "");
		}
		

	}

	/**
	 * The URL is ignored, so nothing is opened outside the app.
	 */
	@Override
	public void onRedirectToBrowser(WebView view, String url) {
		// ブラウザに飛ぶ必要は無い。
	}
  


}
