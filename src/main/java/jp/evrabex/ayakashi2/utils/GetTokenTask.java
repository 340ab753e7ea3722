/*
 * Fetches a Google OAuth token for a given account and scope off the UI thread, then reports the
 * outcome to Unity and to an optional Java listener. doInBackground calls GoogleAuthUtil.getToken
 * and turns an IO or auth failure into null. onPostExecute runs back on the UI thread. It sends
 * JSON holding the token and the account's name to the success method, or an empty string to the
 * failure method, then tells the listener the same outcome.
 */
package jp.evrabex.ayakashi2.utils;

import android.accounts.Account;
import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.utils.UnityInterface;

import org.json.JSONObject;

/**
 * ログイン完了。google + のトークンを取得
 *  
 *
 */
public class GetTokenTask extends AsyncTask<String , Void, String> {
	
	Activity mActivity;
	Account mAccount;
	String mScope;
	String mGameObj;
	String mOnSuccess;
	String mOnFailed;
	GetTokenIdHelper.ISignInGoogleCallback mListener;
    
	/**
	 * コンストラクタ
	 * 
	 * @param activity Activity
	 * @param account アカウント
	 * @param scope スコープ
	 * @param gameObject 呼び出し先のオブジェクト
	 * @param onSuccess 呼び出し先の取得成功メソッド
	 * @param onFailed 呼び出し先の取得失敗メソッド
	 * @param listener コールバック
	 */
	public GetTokenTask(Activity activity, Account account, String scope, String gameObject, String onSuccess, String onFailed, GetTokenIdHelper.ISignInGoogleCallback listener)
	{
		this.mActivity = activity;
		this.mScope = scope;
		this.mAccount = account;
		this.mGameObj = gameObject;
		this.mOnSuccess = onSuccess;
		this.mOnFailed = onFailed;
		this.mListener = listener;
	}
	
    /**
     * 非同期でトークンを取得する
     * @param params パラメーター
     */
	@Override
	protected String doInBackground(String ... params) {
		String token = null;
		try {
			// Blocks on the network, which is why it runs in doInBackground; the params passed to
			// execute are not used.
			token = GoogleAuthUtil.getToken(mActivity, mAccount , mScope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GoogleAuthException e) {
			e.printStackTrace();
		}

		// Null after either exception, which onPostExecute treats as failure.
		return token;

	}
	
	/**
	 * Unityに送信するJSON文字列を組み立てる。
	 * @param token
	 * @param email
	 * @return JSON文字列（失敗時は"{}"）
	 */
	private String getJsonString(String token, String email){
		
		// Returned unchanged if building the JSON throws.
		String result = "{}";
		
        try {
        	Map<String, Object> map = new HashMap<String, Object>();
        	
        	map.put("token",	token);
            map.put("email", 	email);
            
        	// Yields an object with "token" and "email" keys; their order follows the HashMap and
        	// is not fixed.
        	JSONObject json = new JSONObject(map);
        	result = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return result;
	}
	
	/**
	 * doInBackground終了後に呼ばれる。
	 * @param result doInBackgroundで取得したトークン
	 */
	@Override
	protected void onPostExecute(String result) {
		
		// An empty token counts as a failure, the same as null.
		if(result != null && !result.equals(""))
		{
			// mAccount must be non-null here; only the token is checked.
			String jsonString = getJsonString(result, mAccount.name);
			
			Logger.v("gameObject: "+mGameObj+" onSuccess: "+ mOnSuccess);
			// Success uses the four-argument SendToUnity with an extra "getToken" tag; failure
			// below uses the three-argument form.
			UnityInterface.SendToUnity(mGameObj, mOnSuccess, jsonString,"getToken");
			if (mListener != null)
			{
				mListener.onGetTokenSuccess();
			}
		}
		else
		{
			UnityInterface.SendToUnity(mGameObj, mOnFailed, "");
			if (mListener != null)
			{
				mListener.onGetTokenFailed();
			}
		}

	}

}
