package jp.evrabex.ayakashi2;

import android.app.Activity;
import android.os.Bundle;

/**
 * YoutubeActivity
 *
 * Hosts YoutubeFragment. Unity starts it with the extras video_id, end_video_callback and
 * game_obj_callback, which the fragment reads.
 */
public class YoutubeActivity extends Activity {

	private int mContainerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the view id are looked up by name, so the package's resources must hold
		// both names.
		setContentView(getResources().getIdentifier("activity_fragment_youtube", "layout", getPackageName()));
		mContainerId = getResources().getIdentifier("youtube_view", "id", getPackageName());
		// A restored activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(mContainerId, new YoutubeFragment()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		YoutubeFragment fragment = (YoutubeFragment) getFragmentManager().findFragmentById(mContainerId);
		// The fragment may take the back press. Otherwise, or when the container has no fragment,
		// the activity handles it as usual.
		if (fragment == null || !fragment.onBackButtonPressed()) {
			super.onBackPressed();
		}
	}
}
