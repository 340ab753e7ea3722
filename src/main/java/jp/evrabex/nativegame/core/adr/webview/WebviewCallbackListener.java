/*
 * Callbacks that ExtraWebViewClient forwards page start, finish, error and browser-redirect events
 * to.
 */
package jp.evrabex.nativegame.core.adr.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebviewCallbackListener {

	void onReceivedError(WebView webview, int errorCode, String description, String failingUrl);
	void onPageStarted(WebView webview, String url, Bitmap favicon);
	void onPageFinished(WebView webview, String url);
	void onRedirectToBrowser(WebView webview, String url);
	
	/**
	 * Returning true tells ExtraWebViewClient to skip its own loading of that URL.
	 */
	boolean shouldOverrideUrlLoading(WebView webview, String url);
}
