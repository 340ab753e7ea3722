package jp.evrabex.ayakashi2.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import jp.evrabex.nativegame.core.adr.common.Logger;

/**
 * Google sign-in for an id token and email address. getTokenId starts the sign-in screen; its
 * result comes back through the activity's onActivityResult, which passes it to onActivityResult
 * here, and the listener hears the outcome.
 */
public class GetTokenIdHelper {

	/** Request code of the sign-in screen; other activity results are ignored here. */
	public static final int REQUEST_CODE_SIGN_IN = 9001;

	private Activity mActivity;
	private GoogleSignInClient mSignInClient = new GoogleSignInClient();
	private ISignInGoogleCallback mListener;

	public GetTokenIdHelper(Activity activity) {
		this.mActivity = activity;
	}

	public void setCallbackListener(ISignInGoogleCallback listener) {
		this.mListener = listener;
	}

	public void getTokenId() {
		try {
			// When no activity can handle the sign-in intent, the listener hears failure at once
			// rather than through onActivityResult.
			mActivity.startActivityForResult(mSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
		} catch (ActivityNotFoundException e) {
			Logger.e(e);
			if (mListener != null) {
				mListener.onSignInFailed();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes belong to other callers. With no listener set, a sign-in
		// result is dropped.
		if (requestCode != REQUEST_CODE_SIGN_IN || mListener == null) {
			return;
		}
		// resultCode is not looked at. Any result that yields no account is reported as a failed
		// sign-in.
		GoogleSignInAccount account = GoogleSignInClient.getSignedInAccountFromIntent(data);
		if (account != null) {
			mListener.onSignInSuccess(account);
		} else {
			mListener.onSignInFailed();
		}
	}

	/**
	 * Outcome of the sign-in (MainActivity) and of the token request (GetTokenTask).
	 */
	public interface ISignInGoogleCallback {
		void onSignInSuccess(GoogleSignInAccount account);

		void onSignInFailed();

		void onGetTokenSuccess();

		void onGetTokenFailed();
	}
}
