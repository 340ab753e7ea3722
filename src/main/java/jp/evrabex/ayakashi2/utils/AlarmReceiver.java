/*
 * Receives broadcasts and acts only on the local-push action. It hands the intent's
 * "alarm_message" extra to Utilities.showNotification, with MainActivity as the target and
 * GameConfig.NAME as the title, and only while the application is in the background. Any
 * exception, including one from an intent without extras, is caught and printed, so nothing
 * escapes onReceive.
 */
package jp.evrabex.ayakashi2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.evrabex.ayakashi2.MainActivity;
import jp.evrabex.ayakashi2.config.GameConfig;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.Utilities;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null) {
				String action = intent.getAction();
				if (jp.evrabex.nativegame.core.adr.common.GameConfig.getActionLocalPush().equals(action)) {
					String mess = intent.getExtras().getString("alarm_message");
					if (Utilities.isApplicationSentToBackground(context)) {
						Utilities.showNotification(context, GameConfig.NAME,
								MainActivity.class.getName(), null, null, null,
								mess, null, true);
						Logger.v("on AlarmReceiver - mess = " + mess);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
