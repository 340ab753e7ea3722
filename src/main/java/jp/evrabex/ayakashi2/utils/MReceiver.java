/*
 * Broadcast receiver that passes every received intent, whatever its action, to
 * CommonUtils.onChangedTime with the delivering context.
 */
package jp.evrabex.ayakashi2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        CommonUtils.onChangedTime(context);
    }
}
