/*
 * Routes page events from a WebView to an optional caller listener and to the progress bar of
 * whichever singleton, FullWebView or DialogWebView, matches the name it was given. Link handling
 * depends on the browser flag: with it, only URLs under the API prefix stay in the view and others
 * open in an external app; without it, every link stays in the view. Extra headers come from the
 * matching singleton's extraHeaders.
 */
package jp.evrabex.nativegame.core.adr.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;

public class ExtraWebViewClient extends WebViewClient {

	private WebviewCallbackListener mCallbackListener;
	private Activity mAct = null;
	private boolean mIsOpenBrowser;
	private String mName;

	public ExtraWebViewClient(WebviewCallbackListener listener, Activity ctx, String name, boolean isOpenBrowser) {
		if (mAct == null) {
			mAct = ctx;
		}
		mCallbackListener = listener;
		mIsOpenBrowser = isOpenBrowser;
		mName = name;
	}

	/**
	 * Replaces the failed page with the bundled error page first, so the listener runs after that
	 * load has been requested.
	 */
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		
		try {
			view.loadUrl("file:///android_asset/errorpage.html");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (mCallbackListener != null) {
			mCallbackListener.onReceivedError(view, errorCode, description,
					failingUrl);
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// The name picks the singleton; a name matching neither skips the progress bar but still
		// notifies the listener.
		if (mName.equals(FullWebView.NAME)) {
			if (FullWebView.getInstance(mAct, mIsOpenBrowser).progressBar != null) {
				FullWebView.getInstance(mAct, mIsOpenBrowser).progressBar
						.setVisibility(View.VISIBLE);
			}
		} else if (mName.equals(DialogWebView.NAME)) {
			if (DialogWebView.getInstance(mAct, mIsOpenBrowser).progressBar != null) {
				DialogWebView.getInstance(mAct, mIsOpenBrowser).progressBar
						.setVisibility(View.VISIBLE);
			}
		}

		if (mCallbackListener != null) {
			mCallbackListener.onPageStarted(view, url, favicon);
		}

	}

	public void onPageFinished(WebView view, String url) {
		if (mName.equals(FullWebView.NAME)) {
			if (FullWebView.getInstance(mAct, mIsOpenBrowser).progressBar != null) {
				FullWebView.getInstance(mAct, mIsOpenBrowser).progressBar
						.setVisibility(View.GONE);
			}
		} else if (mName.equals(DialogWebView.NAME)) {
			if (DialogWebView.getInstance(mAct, mIsOpenBrowser).progressBar != null) {
				DialogWebView.getInstance(mAct, mIsOpenBrowser).progressBar
						.setVisibility(View.GONE);
			}
		}

		if (mCallbackListener != null) {
			mCallbackListener.onPageFinished(view, url);
		}

		super.onPageFinished(view, url);
	}

	/**
	 * If no app can handle the intent, the failure is only logged.
	 */
	public void startBrowser(String url) {
		try {
			mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Logger.v("Cannot startBrowser");
		}
	}

	/**
	 * Always returns true, so the WebView never loads a link on its own; every load comes from the
	 * explicit loadUrl calls here. A listener returning true from its shouldOverrideUrlLoading
	 * takes over the link entirely.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (mIsOpenBrowser) {
			
			if(url.startsWith(APIConfig.getAPIUrlPrefix()))
			{
				if (mCallbackListener == null || !mCallbackListener.shouldOverrideUrlLoading(view, url)) {
					if (mName.equals(FullWebView.NAME)) {
						view.loadUrl(url, FullWebView.getInstance(mAct, mIsOpenBrowser).extraHeaders);
					} else if (mName.equals(DialogWebView.NAME)) {
						view.loadUrl(url, DialogWebView.getInstance(mAct, mIsOpenBrowser).extraHeaders);
					}
				}
			}else{
				
				// The listener is told before the external app is started.
				if (mCallbackListener != null) {
					mCallbackListener.onRedirectToBrowser(view, url);
				}

				startBrowser(url);
			}
		} else {
			if (mCallbackListener != null) {
				if(!mCallbackListener.shouldOverrideUrlLoading(view, url))
				{
					loadInApp(view, url);
				}
			} else {
				loadInApp(view, url);
			}
		}

		return true;
	}

	/**
	 * Unknown names load nothing. Headers are attached only for API-prefixed URLs, so other hosts
	 * get a plain load.
	 */
	private void loadInApp(WebView view, String url) {
		Map<String, String> headers;
		if (mName.equals(FullWebView.NAME)) {
			headers = FullWebView.getInstance(mAct, mIsOpenBrowser).extraHeaders;
		} else if (mName.equals(DialogWebView.NAME)) {
			headers = DialogWebView.getInstance(mAct, mIsOpenBrowser).extraHeaders;
		} else {
			return;
		}
		if (url.startsWith(APIConfig.getAPIUrlPrefix())) {
			view.loadUrl(url, headers);
		} else {
			view.loadUrl(url);
		}
	}
}
