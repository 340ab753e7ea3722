/*
 * Clears stored push-message preferences when the broadcast action is "notification_cancelled",
 * and only logs any other action. It removes the keys "prefMsg0" through "prefMsg" plus the stored
 * "prefPushNo" count, then the count itself, and commits synchronously.
 */
package jp.evrabex.nativegame.core.adr.push.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import jp.evrabex.nativegame.core.adr.common.Logger;

/**
 * プッシュ通知が消える場合、プッシュ設定が消える初期化処理
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.v("onReceive NotificationBroadcastReceiver action = " +  action );  
		if(action.equals("notification_cancelled")){
			// プッシュの開封確認のお知らせを削除する
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            Editor edt = pref.edit();
            int pushno = pref.getInt("prefPushNo", 0);
            if(pushno > 0){
                // The bound is inclusive, so prefPushNo = 3 removes prefMsg0 to prefMsg3, which is
                // four keys. With a count of 0 or no count, nothing is looped, but prefPushNo is
                // still removed below.
                for(int i=0; i<=pushno; i++){
                	String key = "prefMsg" + i;
                    edt.remove(key);
                }
            }
            edt.remove("prefPushNo");
            edt.commit();
		}
	}
}
