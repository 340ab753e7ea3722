/*
 * Extends the shared page callbacks with a back-navigation hook.
 */
package jp.evrabex.nativegame.core.adr.webview;

public interface DialogWebviewCallbackListener extends WebviewCallbackListener {
	void onGoBack();
}
