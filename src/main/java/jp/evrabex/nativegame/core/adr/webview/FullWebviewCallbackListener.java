/*
 * Adds cancel and back-navigation callbacks, which FullWebView calls from its dialog and key
 * handlers.
 */
package jp.evrabex.nativegame.core.adr.webview;

public interface FullWebviewCallbackListener extends WebviewCallbackListener {
	void onCancel();
	void onGoBack();
}
