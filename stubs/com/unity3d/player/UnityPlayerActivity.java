package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity, the Activity the player runs in. The
 * engine itself is not rebuilt: the lifecycle calls go straight to Activity.
 */
public class UnityPlayerActivity extends Activity {
}
