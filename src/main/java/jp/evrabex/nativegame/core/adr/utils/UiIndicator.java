/*
 * Shows and hides a full-screen indicator overlay on an Activity, inflated from a layout chosen by
 * name, and sets the background of its progressBar_root view to transparent or to a given color.
 * One shared instance tracks the overlay in its layout field. Every change runs on the UI thread,
 * so show and hide calls take effect in the order they were posted.
 */
package jp.evrabex.nativegame.core.adr.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

@SuppressLint("InflateParams")
public class UiIndicator {
    private Activity mAct;
    private static UiIndicator _instance;
    /**
     * Non-null while an overlay is attached; hideDialog clears it, so the next show inflates
     * again.
     */
    private RelativeLayout layout;

    public UiIndicator(Activity act) {
        mAct = act;
    }

    public static UiIndicator getInstance(Activity act) {
        if (_instance == null) {
            _instance = new UiIndicator(act);
        }

        return _instance;
    }

    public void showDialog(final String layoutName) {
        if (mAct != null) {
            mAct.runOnUiThread(new  Runnable() {
                public void run() {
                    int resourceId;
                    // If an overlay is already attached, layoutName is ignored and only the
                    // background of the existing one is reset.
                    if (layout == null) {
                        LayoutInflater inflater = LayoutInflater.from(mAct);
                        resourceId = mAct.getResources().getIdentifier(layoutName, "layout", mAct.getPackageName());
                        layout = (RelativeLayout) inflater.inflate(resourceId, null);

                        mAct.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    resourceId = mAct.getResources().getIdentifier("progressBar_root", "id", mAct.getPackageName());
                    // The inflated layout must contain a RelativeLayout with id progressBar_root,
                    // or the cast or the color call fails.
                    RelativeLayout rootView = (RelativeLayout)layout.findViewById(resourceId);
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    public void hideDialog() {
        if (mAct != null) {
            mAct.runOnUiThread(new  Runnable() {
                public void run() {
                    if(layout != null) {
                        layout.removeAllViews();
                        // The parent is the content view that showDialog added the overlay to.
                        ViewGroup vg = (ViewGroup) layout.getParent();
                        vg.removeView(layout);
                        layout = null;
                    }
                }
            });
        }
    }

    public void showDialog(final String layoutName, final int backgroundColor) {
        if (mAct != null) {
            mAct.runOnUiThread(new  Runnable() {
                public void run() {
                    int resourceId;
                    if (layout == null) {
                        LayoutInflater inflater = LayoutInflater.from(mAct);
                        resourceId = mAct.getResources().getIdentifier(layoutName, "layout", mAct.getPackageName());
                        layout = (RelativeLayout) inflater.inflate(resourceId, null);

                        mAct.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    resourceId = mAct.getResources().getIdentifier("progressBar_root", "id", mAct.getPackageName());
                    RelativeLayout rootView = (RelativeLayout)layout.findViewById(resourceId);
                    // backgroundColor is a packed ARGB int; for example 0x80000000 gives a
                    // half-transparent black layer.
                    rootView.setBackgroundColor(backgroundColor);
                }
            });
        }
    }
}
