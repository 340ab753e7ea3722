/*
 * Builds an API request from a base path plus a map of parameters that subclasses fill in. The
 * parameters become a URL-encoded query string appended to the path for GET, or a JSON object with
 * an added "api_id" entry. Subclasses set the path in their constructor and override getResponse
 * to supply the Response subtype that parses the reply; the base version throws.
 */
package jp.evrabex.nativegame.core.adr.api.requests;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.common.Logger;

import org.json.JSONObject;

public class Request {
	private String requestUrl;
	/**
	 * Backed by a HashMap, so parameter order in the query string follows hash iteration, not the
	 * order the setters were called; a repeated key replaces the earlier value.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();

	public Response getResponse() throws Exception {
		// Every concrete request must override this, since the caller needs a Response to parse
		// the server reply into.
		throw new Exception("Unhandle");
	}

	protected void setRequestUrl(final String url) {
		requestUrl = url;
	}

	public String getRequestUrl(final boolean isGet) throws Exception {
		if (isGet) {
			// Example: path "/api/x" with one parameter a=1 gives "/api/x?a=1"; with no parameters
			// the result is "/api/x?", because getRequestParameter returns "".
			return requestUrl + "?" + getRequestParameter();
		}
		return requestUrl;
	}

	protected void setRequestParameter(final String key, final Object value) {
		parameters.put(key, value);
	}

	public String getRequestParameter() throws Exception {
		String result = "";
		if (parameters.isEmpty()) {
		} else {
            StringBuilder data = new StringBuilder();
            boolean isFirstParameter = true;
            // Only the first pair is written without a leading '&'. Keys go in as-is, while values
            // are encoded as UTF-8 by URLEncoder, so "a b" becomes "a+b".
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                if (isFirstParameter) {
                    data.append(key + "=" + URLEncoder.encode(value.toString(), "utf-8"));
                    isFirstParameter = false;
                } else {
                    data.append("&" + key + "=" + URLEncoder.encode(value.toString(), "utf-8"));
                }
            }
            result = data.toString();
			Logger.i(result);
		}
		return result;
	}

    public String getJson(String apiId) throws Exception {
        String result = "";
        if (parameters.isEmpty()) {
        } else {
            // api_id is put into the shared map, so later getRequestParameter output includes it
            // too; with no parameters set, "" is returned and no api_id is added.
            parameters.put("api_id", apiId);
            JSONObject json = new JSONObject(parameters);
            result = json.toString();
        }
        return result;
    }
}
