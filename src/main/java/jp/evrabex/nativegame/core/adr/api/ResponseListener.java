package jp.evrabex.nativegame.core.adr.api;

import jp.evrabex.nativegame.core.adr.api.requests.Request;
import jp.evrabex.nativegame.core.adr.api.responses.Response;

/**
 * Implementations are called from the request's worker thread, not from the thread that started
 * the request.
 */
public interface ResponseListener {
	/**
	 * Called when the request is completed successfully.
	 */
	void onResponseSuccess(Request request, Response response);
	/**
	 * Called when the request is failed. The request can fail due to network/connection errors or
	 * invalid response caused by server errors.
	 */
	void onResponseFailed(Request request, String errorMsg);
	/**
	 * Called when the request is canceled.
	 */
    void onResponseCanceled(Request request);
}
