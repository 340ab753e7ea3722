package jp.evrabex.nativegame.core.adr.utils;

/**
 * Outcome callbacks for an SNS action.
 */
public interface SNSCallbackListener {
	/**
	 * Called when the SNS action completed successfully
	 */
	void onCompleteSuccess();
	
	/**
	 * Called when the SNS action completed with a failure
	 */
	void onCompleteFailed();
	
	/**
	 * Called when the SNS action was cancelled
	 */
	void onCancel();
	
	/**
	 * Called when the SNS action ran into an error
	 */
	void onError();
	
	/**
	 * Called on back
	 */
	void onBack();
}
