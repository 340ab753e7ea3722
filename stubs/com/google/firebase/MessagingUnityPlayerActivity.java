package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Stand-in for Firebase's Unity messaging activity: it adds nothing to the player's activity.
 */
public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
