/*
 * Shows a web page inside a weighted layout that is added on top of the activity's content, sized
 * by fractional layout weights rather than pixels. getInstance hands out one shared object, and
 * ExtraWebViewClient finds it again by NAME to reach its progress bar and extra headers. open
 * builds the layout and WebView lazily on the UI thread, then reapplies the size and loads the
 * URL. close hides the layout and blanks the page but keeps both views for the next open.
 */
package jp.evrabex.nativegame.core.adr.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

public class DialogWebView {
	/**
	 * Key that ExtraWebViewClient compares against to tell which singleton owns a page event.
	 */
	protected static final String NAME = "DialogWebView";
	public RelativeLayout layout;
	private static DialogWebView _instance;
	private WebView mWebView;
	private Activity mAct;
	/**
	 * Last applied weights; setSize only touches views whose value changed. They start at 0, so a
	 * first call with a zero argument leaves that part of the layout at its inflated weight.
	 */
	private float mHeight;
	private float mWidth;
	private float mLeft;
	private float mTop;
	public boolean isOpening = false;
	/**
	 * Headers sent with the first load and with API-prefixed links; built once per instance and
	 * read by ExtraWebViewClient through this package-private field.
	 */
	Map<String, String> extraHeaders;
	private boolean mIsOpenBrowser;

	ProgressBar progressBar;

	public DialogWebView(Activity act, boolean isOpenBrowser) {
		mAct = act;
		mIsOpenBrowser = isOpenBrowser;
	}

	/**
	 * Later calls return the existing instance and ignore both arguments, so whichever call comes
	 * first fixes the browser mode.
	 */
	public static DialogWebView getInstance(Activity act, boolean isOpenBrowser) {
		if (_instance == null) {
			_instance = new DialogWebView(act, isOpenBrowser);
		}
		return _instance;
	}

	public static DialogWebView getInstance(Activity act) {
		if (_instance == null) {
			_instance = new DialogWebView(act, true);
		}
		return _instance;
	}

	/**
	 * Drops the shared reference so the next getInstance builds a new object; views already added
	 * to the activity are not removed here.
	 */
	public static void onDestroy() {
		_instance = null;
	}

	public void open(final String url, final float height, final float width, final float top,
			final float left, final WebviewCallbackListener listener) {
		if (url == null || mAct == null)
			return;

		// Set before the UI work is queued, so a close() called right after open() still acts.
		isOpening = true;

		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (extraHeaders == null) {
					extraHeaders = new HashMap<String, String>();
					Utilities.Instance(mAct).setupExtraHeaders(extraHeaders);
				}

				Logger.v("runOnUiThread open Dialogwebview");
				if (layout == null) {
					LayoutInflater inflater = LayoutInflater.from(mAct);
					int id = mAct.getResources().getIdentifier("dialog_webview",
							"layout", mAct.getPackageName());
					// Inflated without a parent and added over the activity's existing content,
					// filling it; later opens only make it visible again.
					layout = (RelativeLayout) inflater.inflate(id, null);
					mAct.addContentView(layout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

				} else {
					layout.setVisibility(View.VISIBLE);
				}

				if (mWebView == null) {
					int webId = mAct.getResources().getIdentifier("wv_sample",
							"id", mAct.getPackageName());

					// The WebView and progress bar are looked up in the inflated layout, so this
					// block needs layout to be set first.
					mWebView = (WebView) layout.findViewById(webId);
					mWebView.setFocusable(true);
					mWebView.setClickable(true);
					mWebView.setFocusableInTouchMode(true);

					int id = mAct.getResources().getIdentifier(
							"progressBar1", "id", mAct.getPackageName());

					progressBar = (ProgressBar) layout.findViewById(id);

					mWebView.setWebChromeClient(new WebChromeClient() {
						@Override
						public boolean onConsoleMessage(ConsoleMessage cm) {
							// Returning true marks console messages as handled, so the WebView
							// does not write them to the log.
							return true;
						}
					});
					// Background to transparent
					mWebView.setBackgroundColor(Color.TRANSPARENT);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						mWebView.setBackground(null);
					// Gives the view a software layer by calling setLayerType through reflection;
					// any exception is only logged and the view keeps its default layer type.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						Logger.v("onsetBackgroundToTransparent");
						try {
							Class[] paramTypes = new Class[2];
							paramTypes[0] = Integer.TYPE;
							paramTypes[1] = Paint.class;

							Method method = View.class.getMethod(
									"setLayerType", paramTypes);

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
					// Pages are always fetched from the network, while DOM storage and databases
					// persist in the app's private databases directory.
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					String databasePath = mWebView.getContext()
							.getDir("databases", Context.MODE_PRIVATE)
							.getPath();
					webSettings.setDatabaseEnabled(true);
					webSettings.setDomStorageEnabled(true);
					webSettings.setDatabasePath(databasePath);
					webSettings.setUserAgentString(APIConfig.getUserAgent());
					
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						webSettings.setDisplayZoomControls(false);

					// Back steps through the page history when there is one; with no history the
					// event is left unhandled.
					mWebView.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							boolean ret = false;
							if (event.getAction() == KeyEvent.ACTION_DOWN
									&& keyCode == KeyEvent.KEYCODE_BACK) {
								if (mWebView.canGoBack()) {
									mWebView.goBack();
									ret = true;
								}
							}
							return ret;
						}
					});
				}

				// Each open hands its own listener to the page events.
				mWebView.setWebViewClient(new ExtraWebViewClient(listener, mAct, NAME, mIsOpenBrowser));
				// Size is applied on every open, but setSize skips any value equal to the one last
				// applied.
				setSize(layout, mAct, height, width, top, left);

				Logger.v("Load webview: " + url);
				mWebView.loadUrl(url, extraHeaders);
			}

			@SuppressLint("NewApi")
			private void setAllowUniversalAccess(WebSettings webSettings) {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					webSettings.setAllowUniversalAccessFromFileURLs(false);
			}
		});

	}

	/**
	 * Sets layout weights of named child views from fractional sizes: width goes to ll_webview2
	 * and, plus 0.05, to ll_webview4; height to the WebView and, plus 0.1, to ll_webview6; top to
	 * view2 and, minus 0.05, to view4; left to view1 and, minus 0.025, to view3. For example width
	 * 0.8, height 0.7, top 0.1, left 0.1 gives 0.8/0.85, 0.7/0.8, 0.1/0.05 and 0.1/0.075.
	 */
	protected void setSize(RelativeLayout rootLayout, Activity mAct, float height,
			float width, float top, float left) {
		if (mWidth != width) {
			mWidth = width;
			Logger.v("wv apply new width: " + mWidth);
		
			int llWebview2Id = mAct.getResources()
					.getIdentifier("ll_webview2", "id", mAct.getPackageName());
			LinearLayout llWebview2 = (LinearLayout) rootLayout
					.findViewById(llWebview2Id);
			LinearLayout.LayoutParams llWebview2Params = (LinearLayout.LayoutParams) llWebview2
					.getLayoutParams();
			llWebview2Params.weight = width;
			llWebview2.setLayoutParams(llWebview2Params);

			int llWebview4Id = mAct.getResources()
					.getIdentifier("ll_webview4", "id", mAct.getPackageName());
			LinearLayout llWebview4 = (LinearLayout) rootLayout
					.findViewById(llWebview4Id);
			LinearLayout.LayoutParams llWebview4Params = (LinearLayout.LayoutParams) llWebview4
					.getLayoutParams();
			llWebview4Params.weight = width + 0.05f;
			llWebview4.setLayoutParams(llWebview4Params);
		
		}
		if (mHeight != height) {
			mHeight = height;
			Logger.v("wv apply new mHeight: " + mHeight);
			int llWebview6Id = mAct.getResources()
					.getIdentifier("ll_webview6", "id", mAct.getPackageName());
			LinearLayout llWebview6 = (LinearLayout) rootLayout
					.findViewById(llWebview6Id);
			LinearLayout.LayoutParams llWebview6Params = (LinearLayout.LayoutParams) llWebview6
					.getLayoutParams();
			llWebview6Params.weight = height + 0.1f;
			llWebview6.setLayoutParams(llWebview6Params);

			// Reads the mWebView field, so open must have found the WebView before this runs.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
			lParams.weight = height;
			mWebView.setLayoutParams(lParams);
		}

		if (mTop != top) {
			mTop = top;
			Logger.v("wv apply new mTop: " + mTop);
			int view2Id = mAct.getResources().getIdentifier("view2", "id",
					mAct.getPackageName());
			int view4Id = mAct.getResources().getIdentifier("view4", "id",
					mAct.getPackageName());
			View view2 = rootLayout.findViewById(view2Id);
			View view4 = rootLayout.findViewById(view4Id);

			LinearLayout.LayoutParams view2Params = (LinearLayout.LayoutParams) view2
					.getLayoutParams();
			LinearLayout.LayoutParams view4Params = (LinearLayout.LayoutParams) view4
					.getLayoutParams();

			view2Params.weight = top;
			view2.setLayoutParams(view2Params);
			view4Params.weight = top - 0.05f;
			view4.setLayoutParams(view4Params);

		}
		if (mLeft != left) {
			mLeft = left;
			Logger.v("wv apply new mLeft: " + mLeft);
			int view1Id = mAct.getResources().getIdentifier("view1", "id",
					mAct.getPackageName());
			int view3Id = mAct.getResources().getIdentifier("view3", "id",
					mAct.getPackageName());
			View view1 = rootLayout.findViewById(view1Id);
			View view3 = rootLayout.findViewById(view3Id);

			LinearLayout.LayoutParams view1Params = (LinearLayout.LayoutParams) view1
					.getLayoutParams();
			LinearLayout.LayoutParams view3Params = (LinearLayout.LayoutParams) view3
					.getLayoutParams();

			view1Params.weight = left;
			view1.setLayoutParams(view1Params);
			view3Params.weight = left - 0.025f;
			view3.setLayoutParams(view3Params);
		}
	}

	/**
	 * Does nothing unless an open is pending or shown. The views stay alive for reuse, and loading
	 * about:blank stops the current page and clears what it displays.
	 */
	public void close() {
		if (isOpening) {
			isOpening = false;
			try {
				mAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (layout != null) {// 空チェックはrunOnUiThreadののなかでやる
							layout.setVisibility(View.GONE);
						}
						if (mWebView != null) {// 空チェックはrunOnUiThreadののなかでやる
							mWebView.loadUrl("about:blank");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
