/*
 * Shows a full-screen loading overlay over an Activity, with a spinning image and an optional
 * animated text image, and removes it again. One shared instance holds the overlay layout, whose
 * presence is the showing state. All view work is posted to the UI thread, and resources are found
 * by name at run time.
 */
package jp.evrabex.nativegame.core.adr.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("InflateParams")
public class UILoading {
	private Activity mAct;
	/**
	 * getInstance keeps the Activity given on its first call; Activities passed in later are
	 * ignored.
	 */
	private static UILoading _instance;
	private RelativeLayout layout;
	
	public UILoading(Activity act) {
		mAct = act;
	}
	
	public static UILoading getInstance(Activity act) {
		if(_instance == null) {
			_instance = new UILoading(act);
		}
		
		return _instance;
	}
	
	public void show(final boolean isShowText) {
		// isShowing is read on the calling thread while layout is set inside the posted task, so
		// two quick show calls can both pass this check; the second task then finds layout set and
		// reuses it instead of adding another.
		if(mAct != null && !isShowing()) {	
			mAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					int resourceId;
					if(layout == null) {
			    		LayoutInflater inflater = LayoutInflater.from(mAct);
			    		resourceId = mAct.getResources().getIdentifier("layout_loading", "layout", mAct.getPackageName());
			    		// getIdentifier returns 0 when no resource has that name, in which case
			    		// inflation fails.
			    		layout = (RelativeLayout) inflater.inflate(resourceId, null);
			    		
			    		mAct.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			            		ViewGroup.LayoutParams.MATCH_PARENT));
					}
		    		
		    		resourceId = mAct.getResources().getIdentifier("imgLoading", "id", mAct.getPackageName());
					ImageView imgLoading = (ImageView) layout.findViewById(resourceId);
					if(imgLoading != null) {
						resourceId = mAct.getResources().getIdentifier("clockwise_rotation", "anim", mAct.getPackageName());
						animationRotate(imgLoading, resourceId);
						
						resourceId = mAct.getResources().getIdentifier("imgLoadingText", "id", mAct.getPackageName());
						final ImageView imgLoadingText = (ImageView) layout.findViewById(resourceId);
						if (imgLoadingText != null) {
							if (isShowText) {
								resourceId = mAct.getResources().getIdentifier("loading_text_animation_list", "drawable", mAct.getPackageName());
								imgLoadingText.setImageResource(resourceId);
								final AnimationDrawable loadingTextAnim = (AnimationDrawable)imgLoadingText.getDrawable();
								if (loadingTextAnim != null) {
									// Starting is posted to the view's queue rather than run
									// inline, so the frame animation begins after the current UI
									// pass.
									imgLoadingText.post(new Runnable() {
										public void run() {
											loadingTextAnim.start();
										}
									});
								}
							} else {
								// Without text, the text image is taken out of the layout entirely
								// rather than just left blank.
								imgLoadingText.setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}
	}
	
	private void animationRotate(ImageView imgView, int id) {
		Animation rotateAnim = AnimationUtils.loadAnimation(mAct, id);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		imgView.startAnimation(rotateAnim);
	}
	
	public boolean isShowing() {
		return layout != null;
	}
	
	/**
	 * Posted even before a posted show has set the layout, so it runs after that show.
	 */
	public void hide() {
		if(mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				public void run() {
					if(layout != null) {
						layout.removeAllViews();
						ViewGroup vg = (ViewGroup) layout.getParent();
						vg.removeView(layout);
						layout = null;
					}
				}
			});
		}
	}
}
