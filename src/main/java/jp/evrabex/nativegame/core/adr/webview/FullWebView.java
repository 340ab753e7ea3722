/*
 * Shows web content in a full-screen, non-cancelable dialog that holds one WebView. getInstance
 * hands out a shared object; openFullWebView and loadLocalHTML mark it open and, on the UI thread,
 * call initWebview and then load with the extra headers. initWebview builds the dialog, view,
 * client and key handling only when no dialog exists, and otherwise just shows the existing one.
 * closeFullWebView dismisses the dialog and destroys the WebView, so the next open builds
 * everything again.
 */
package jp.evrabex.nativegame.core.adr.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

public class FullWebView {
	/**
	 * Matched by ExtraWebViewClient to reach this class's progress bar and headers.
	 */
	protected static final String NAME = "FullWebView";
	private static FullWebView _instance;
	private RelativeLayout layout;

	public Dialog dialog;
	public WebView mWebView;
	private Activity mAct;
	public boolean isOpening = false;
	Map<String, String> extraHeaders;
	private boolean mIsOpenBrowser;

	ProgressBar progressBar;

	public FullWebView(Activity act, boolean isOpenBrowser) {
		mAct = act;
		mIsOpenBrowser = isOpenBrowser;
	}

	/**
	 * Once created, the instance keeps its first browser flag; arguments of later calls are
	 * ignored.
	 */
	public static FullWebView getInstance(Activity mAct, boolean isOpenBrowser) {
		if (_instance == null) {
			_instance = new FullWebView(mAct, isOpenBrowser);
		}
		return _instance;
	}

	public static FullWebView getInstance(Activity mAct) {
		if (_instance == null) {
			_instance = new FullWebView(mAct, true);
		}
		return _instance;
	}

	public static void onDestroy() {
		_instance = null;
	}

	/**
	 * The listener is bound to the cancel handler, key handler and client only while a new dialog
	 * is built; while a dialog exists, a listener passed in a later call is not used.
	 */
	@SuppressLint("NewApi")
	private void initWebview(final FullWebviewCallbackListener listener) {
		if (dialog == null) {

			// Headers are built once per instance and survive closeFullWebView, which releases
			// only the dialog and WebView.
			if (extraHeaders == null) {
				extraHeaders = new HashMap<String, String>();
				Utilities.Instance(mAct).setupExtraHeaders(extraHeaders);
			}

			dialog = new Dialog(mAct,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);

			// Inflate Layout
			LayoutInflater inflater = LayoutInflater.from(mAct);
			int id = mAct.getResources().getIdentifier("full_webview", "layout",
					mAct.getPackageName());
			layout = (RelativeLayout) inflater.inflate(id, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.setCancelable(false);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Resets the open flag and tears the dialog down before the listener hears of the
			// cancel.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					isOpening = false;
					closeFullWebView();

					if (listener != null) {
						listener.onCancel();
					}
				}
			});

			// After a close this is null again, so the view is looked up in the freshly inflated
			// layout.
			if (mWebView == null) {
				int webId = mAct.getResources().getIdentifier("full_webview",
						"id", mAct.getPackageName());
				mWebView = (WebView) layout.findViewById(webId);

				mWebView.setFocusable(true);
				mWebView.setClickable(true);
				mWebView.setFocusableInTouchMode(true);

				int progressBarId = mAct.getResources().getIdentifier(
						"full_webview_progressBar", "id", mAct.getPackageName());
				progressBar = (ProgressBar) layout.findViewById(progressBarId);
			}

			// WebView Settings

			mWebView.clearHistory();

			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					// Returning true marks console messages as handled, so the WebView does not
					// log them.
					return true;
				}
			});
			mWebView.setWebViewClient(new ExtraWebViewClient(listener, mAct,
					NAME, mIsOpenBrowser));

			// Background to transparent
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Logger.v("onsetBackgroundToTransparent");
				// Calls setLayerType reflectively to give the view a software layer; an exception
				// is only logged and the view keeps its default.
				try {
					Class[] paramTypes = new Class[2];
					paramTypes[0] = Integer.TYPE;
					paramTypes[1] = Paint.class;

					Method method = View.class.getMethod("setLayerType",
							paramTypes);

					method.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, new Paint());
				} catch (Exception e) {
					Logger.v("setBackgroundToTransparent error: "
							+ e.getMessage());
				}

			}

			WebSettings webSettings = mWebView.getSettings();
			webSettings.setSupportZoom(false);
			webSettings.setJavaScriptEnabled(true);
			setAllowUniversalAccess(webSettings);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			String databasePath = mWebView.getContext()
					.getDir("databases", Context.MODE_PRIVATE).getPath();
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabasePath(databasePath);
			webSettings.setUserAgentString(APIConfig.getUserAgent());

			// Back goes one page back and reports onGoBack; with no history the key is left
			// unhandled, and since the dialog is not cancelable it stays open.
			mWebView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean ret = false;
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						if (mWebView.canGoBack()) {
							mWebView.goBack();

							if (listener != null) {
								listener.onGoBack();
							}

							ret = true;
						}

					}

					return ret;
				}
			});

		}

		// Runs on every open, including when the dialog was already built.
		dialog.show();

	}

	@SuppressLint("NewApi")
	private void setAllowUniversalAccess(WebSettings webSettings) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			webSettings.setAllowUniversalAccessFromFileURLs(false);
	}

	/**
	 * Null or empty URLs are ignored without changing isOpening.
	 */
	public void openFullWebView(final String url, final FullWebviewCallbackListener listener) {
		if (url == null || url.equals(""))
			return;

		isOpening = true;

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initWebview(listener);
				mWebView.loadUrl(url, extraHeaders);
			}
		});

	}

	/**
	 * The name goes straight to loadUrl, so it must be a full URL the WebView can load, such as a
	 * file URL.
	 */
	public void loadLocalHTML(final String htmlFileName, final FullWebviewCallbackListener listener) {
		if (htmlFileName == null || htmlFileName.equals(""))
			return;

		isOpening = true;
		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initWebview(listener);
				mWebView.loadUrl(htmlFileName, extraHeaders);
			}
		});

	}

	/**
	 * A second call finds dialog null and does nothing beyond clearing the flag.
	 */
	public void closeFullWebView() {
		isOpening = false;

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Dismissing, destroying the WebView and nulling both fields makes the next
				// initWebview rebuild the dialog and view from scratch.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;

					// Release the web view
					mWebView.clearHistory();
					mWebView.removeAllViews();
					mWebView.destroy();
					mWebView = null;
				}
			}
		});

	}

}
