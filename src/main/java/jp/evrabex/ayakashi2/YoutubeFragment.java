/*
 * Shows a YouTube video in a WebView that loads a bundled HTML page, which reads the video id from
 * the hosting activity's intent through a JavaScript bridge. onCreateView inflates the layout and
 * finds the WebView and progress bar by resource name, and onActivityCreated then configures that
 * WebView and loads the page, so the first must have run before the second. The chrome client
 * swaps fullscreen video in and out of the container, and onBackButtonPressed undoes fullscreen or
 * history first. When the fragment stops, it notifies the Unity game object and method named in
 * the intent that the video ended.
 */
package jp.evrabex.ayakashi2;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import jp.evrabex.nativegame.core.adr.utils.UnityInterface;

public class YoutubeFragment extends Fragment
{
    private YoutubeWebChromeClient mWebChromeClient;
    /**
     * The fullscreen view handed over by the chrome client; it is non-null only while fullscreen
     * is showing, and onBackButtonPressed uses that to decide whether back should leave
     * fullscreen.
     */
    private View mCurrentCustomView;
    private FrameLayout mContainerView;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    /**
     * This and the next two fields are filled from the intent extras video_id, end_video_callback
     * and game_obj_callback; each is null if its extra is absent.
     */
    private String mVideoId;
    private String mOnVideoEnded;
    private String mGameObject;

    public YoutubeFragment()
    {
    }

    @Override
    public void onActivityCreated(
        Bundle savedInstanceState
    )
    {
        super.onActivityCreated(savedInstanceState);

        // WebView must be used on the UI thread, so the setup is posted there; it relies on
        // mWebView having already been set by onCreateView.
        this.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mVideoId = YoutubeFragment.this.getActivity().getIntent().getStringExtra("video_id");
                mOnVideoEnded = YoutubeFragment.this.getActivity().getIntent().getStringExtra("end_video_callback");
                mGameObject = YoutubeFragment.this.getActivity().getIntent().getStringExtra("game_obj_callback");

                // Set WebView
                mWebView.setWebViewClient(new YoutubeWebViewClient());

                mWebChromeClient = new YoutubeWebChromeClient();
                mWebView.setWebChromeClient(mWebChromeClient);

                final WebSettings webSettings = mWebView.getSettings();
                // JavaScript must be on for the page to reach the "Android" bridge added below.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices
                // skip it; setting it false lets the page start playback without a tap.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                }


                // Exposes JavaScriptCallback to page script as the global object Android, so the
                // page can call Android.getVideoId() or Android.doBack().
                mWebView.addJavascriptInterface(
                    new JavaScriptCallback(YoutubeFragment.this.getActivity()),
                    "Android"
                );

                mWebView.setOnKeyListener(
                    new View.OnKeyListener()
                    {

                        @Override
                        public boolean onKey(
                            View v,
                            int keyCode,
                            KeyEvent event
                        )
                        {
                            boolean result = false;

                            // Only the key-down half of a back press is acted on, so the activity
                            // is finished once rather than on both down and up; other keys return
                            // false and reach the WebView normally.
                            if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
                            {
                                getActivity().finish();

                                result = true;
                            }
                            return result;
                        }
                    }
                );

                webSettings.setGeolocationDatabasePath(
                    YoutubeFragment.this.getActivity().getFilesDir().getPath()
                );

                // Load url
                mWebView.loadUrl("file:///android_asset/youtube_iframe.html");
            }
        });

    }

    public boolean onBackButtonPressed()
    {
        boolean result = false;

        if(mCurrentCustomView != null)
        {
            mWebChromeClient.onHideCustomView();

            result = true;
        }
        else if(mWebView.canGoBack())
        {
            mWebView.goBack();

            result = true;
        }

        return result;
    }

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState
    )
    {
        this.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // getIdentifier looks resources up by name at run time and returns 0 when a name
                // is missing, so the layout fragment_youtube and the ids browser_webview and
                // full_webview_progressBar must exist in the app package.
                final int layoutID = getResources().getIdentifier(
                    "fragment_youtube",
                    "layout",
                    YoutubeFragment.this.getActivity().getPackageName()
                );

                mContainerView = (FrameLayout)inflater.inflate(layoutID, container, false);

                final int webViewID = getResources().getIdentifier(
                    "browser_webview",
                    "id",
                    YoutubeFragment.this.getActivity().getPackageName()
                );

                mWebView = (WebView)mContainerView.findViewById(webViewID);

                final int pbID = getResources().getIdentifier(
                    "full_webview_progressBar",
                    "id",
                    YoutubeFragment.this.getActivity().getPackageName()
                );

                mProgressBar = (ProgressBar)mContainerView.findViewById(pbID);

                // The bar starts visible and YoutubeWebViewClient hides it once the page finishes
                // loading.
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // runOnUiThread runs the action at once when already on the UI thread, which is how
        // mContainerView has been set by the time it is returned here.
        return mContainerView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mWebView.stopLoading();
    }

    @Override
    public void onStop()
    {
        // Sent on every stop with an empty message, but only when both the game object and method
        // names are non-null and non-empty.
        if(mGameObject != null && !mGameObject.equals("") && mOnVideoEnded != null && !mOnVideoEnded.equals(""))
        {
            UnityInterface.SendToUnity(mGameObject, mOnVideoEnded, "");
        }

        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(mWebView != null)
        {
            // clearCache(true) also deletes the disk cache; destroy comes last, and nulling the
            // field makes the check above skip a second cleanup.
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();

            mWebView = null;
        }
    }

    private class YoutubeWebChromeClient extends WebChromeClient
    {
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        /**
         * Undoes onShowCustomView: removes the fullscreen view, tells the WebView through the
         * saved callback that fullscreen has ended, and shows the WebView again; each step is
         * null-checked, so when not in fullscreen this only makes the WebView visible.
         */
        public void onHideCustomView()
        {
            if(mCurrentCustomView != null){
                mContainerView.removeView(mCurrentCustomView);
                mCurrentCustomView = null;
            }

            // Tells the WebView that fullscreen ended.
            if(mCustomViewCallback != null){
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }

            mWebView.setVisibility(View.VISIBLE);
        }

        /**
         * Called by the WebView when the page enters fullscreen: the WebView is hidden, the
         * supplied view is added to the container in its place, and the callback is kept for
         * onHideCustomView.
         */
        public void onShowCustomView(
            final View view,
            final WebChromeClient.CustomViewCallback callback
        )
        {
            mCurrentCustomView = view;
            mCustomViewCallback = callback;
            mWebView.setVisibility(View.GONE);

            if(mCurrentCustomView != null){
                mContainerView.addView(mCurrentCustomView);
            }
        }
    }

    private class YoutubeWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(
            WebView view,
            String url,
            Bitmap favicon
        )
        {
            super.onPageStarted(view, url, favicon);

            // Each new page load shows the bar again after onPageFinished hid it.
            if(mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE){
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(
            WebView view,
            String url
        )
        {
            super.onPageFinished(view, url);

            if(mProgressBar != null)
            {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true cancels navigation started from within the page, such as link clicks,
            // so the WebView stays on the bundled player page.
            return true;
        }
    }

    public class JavaScriptCallback
    {

        Context mContext;

        public JavaScriptCallback(
            Context c
        )
        {
            mContext = c;
        }

        @JavascriptInterface
        public String getVideoId()
        {
            return mVideoId;
        }

        /**
         * Lets the page close the hosting activity, the same effect as the hardware back key in
         * the key listener.
         */
        @JavascriptInterface
        public void doBack(){
            getActivity().finish();
        }
    }
}
