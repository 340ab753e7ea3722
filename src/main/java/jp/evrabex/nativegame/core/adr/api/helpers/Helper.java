/*
 * Runs one API call on a background thread and reports the outcome to a ResponseListener. A
 * subclass builds a Request and calls doRequest, which resets the flags and starts a thread that
 * executes run. run posts to the configured URL with headers from APIConfig, can AES-encrypt the
 * JSON body and decrypt the reply, and accepts the reply only when its body echoes the random
 * api_id sent with it. When the local cipher throws, the payload goes to Unity and the result is
 * polled from APIConfig. cancelRequest may be called from another thread; run checks isCanceled
 * before sending and before each callback.
 */
package jp.evrabex.nativegame.core.adr.api.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import jp.evrabex.nativegame.core.adr.api.APIConfig;
import jp.evrabex.nativegame.core.adr.api.ResponseListener;
import jp.evrabex.nativegame.core.adr.api.requests.Request;
import jp.evrabex.nativegame.core.adr.api.responses.Response;
import jp.evrabex.nativegame.core.adr.common.Logger;
import jp.evrabex.nativegame.core.adr.security.AESCipher;
import jp.evrabex.nativegame.core.adr.security.PinningSSLSocketFactory;
import jp.evrabex.nativegame.core.adr.security.PubKeyManager;
import jp.evrabex.nativegame.core.adr.utils.UnityInterface;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper implements Runnable {

	protected ResponseListener listener = null;
	protected Request request = null;
	/**
	 * When true no body is built and the call still goes out as a POST without an entity; the flag
	 * is also passed to getRequestUrl.
	 */
	protected boolean isGet = false;

	/**
	 * Set by cancelRequest and read by run on the request thread; once true, run suppresses its
	 * listener callbacks.
	 */
	protected boolean isCanceled = false;
	/**
	 * Set in run's finally block and by cancelRequest; cancelRequest does nothing once it is true,
	 * so a finished request is never reported as canceled.
	 */
	protected boolean isFinished = false;
	/**
	 * 1000 * 30 = 30,000 ms; at 100 ms per poll the Unity fallback waits for at most 300 polls.
	 */
	private final int mTimeoutRetryGetJson = 1000 * 30;

	private Thread requestThread = null;
	/**
	 * Static, so one cipher built from the first key seen is shared by every Helper instance and
	 * thread.
	 */
	private static AESCipher aes = null;

	/**
	 * Resets both flags so an instance can be used for a new request; the listener hears a failure
	 * here only when the thread cannot be started, otherwise run reports the result.
	 */
	protected void doRequest(final ResponseListener listener, final Request req, boolean isGet){
		this.listener = listener;
		this.request = req;
		this.isGet = isGet;

		isCanceled = false;
		isFinished = false;
		try{
			this.requestThread = new Thread(this);
			this.requestThread.start();
		}
		catch(Exception ex){
            if(this.listener != null)
			    this.listener.onResponseFailed(this.request, ex.toString());

			Logger.e(ex.getMessage());
		}
	}

	/**
	 * Reports cancellation on the caller's thread, once; a second cancel, or one after run has
	 * finished, does nothing.
	 */
	public void cancelRequest() {
		if(!this.isCanceled && !this.isFinished){
            this.isCanceled = true;
            this.isFinished = true;
            if(this.listener != null)
                this.listener.onResponseCanceled(this.request);
        }
	}

	private void printHeaderLog(){
		String header = "Header: ";
		if(APIConfig.hasAESCipher())
			header += "Content-Type: text/plain ";
		else
			header += "Content-Type: application/json ";

        header += " x-appid: " + APIConfig.getGameID();
        header += " x-appversion: " + APIConfig.getAppVersion();
		header += " x-token: " + APIConfig.getToken();
		header += " x-debug-encrypt: true";
		header += " User-Agent: " + APIConfig.getUserAgent();

		Logger.v(header);
	}

	/**
	 * Content-Type is text/plain when AES is on because the body is then ciphertext rather than
	 * JSON.
	 */
	protected void setConnectionHeaders(HttpPost post){
		//For encrypt
		if(APIConfig.hasAESCipher())
			post.setHeader("Content-Type", "text/plain");
		else
			post.setHeader("Content-Type", "application/json");

		post.setHeader("x-appid", APIConfig.getGameID());
        post.setHeader("x-appversion", APIConfig.getAppVersion());
        post.setHeader("x-devicetype", "ANDROID");
		post.setHeader("x-token", APIConfig.getToken());
		post.setHeader("x-debug-encrypt", "true");
		post.setHeader("User-Agent", APIConfig.getUserAgent());
	}

    /**
     * Builds a client whose https scheme on port 443 uses PinningSSLSocketFactory while http on
     * port 80 stays plain; returns null when one of the caught exceptions is thrown.
     */
    private HttpClient getPinnedHttpClient(){
        try{
            //Create a custom TrustManager
            TrustManager[] tm = new TrustManager[1];
            PubKeyManager pubKeyManager = new PubKeyManager();
            tm[0]= pubKeyManager;
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tm, null);

            //Register plain http and pinned https schemes
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            PinningSSLSocketFactory psf = new PinningSSLSocketFactory();
            registry.register(new Scheme("https", psf, 443));

            BasicHttpParams httpParams = new BasicHttpParams();
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, registry);

            HttpClient client = new DefaultHttpClient(manager, httpParams);
            return  client;
        }
        catch(NoSuchAlgorithmException ex){
            ex.printStackTrace();
        }
        catch(KeyManagementException ex){
            ex.printStackTrace();
        }
        catch(UnrecoverableKeyException ex){
            ex.printStackTrace();
        }
        catch(KeyStoreException ex){
            ex.printStackTrace();
        }

        return null;
    }

	@Override
	public void run() {

        // With AES on but no key string, run returns here, outside the try block, without sending
        // and without calling the listener.
        if(APIConfig.hasAESCipher() && (APIConfig.getStrAes() == null || APIConfig.getStrAes().equals(""))) {
            return;
        }

        // If the pinned builder returned null, the execute call below throws and the outer catch
        // reports it as a failure.
        HttpClient client = APIConfig.getSSLSecurityFlag() ? getPinnedHttpClient() : new DefaultHttpClient();

		try{
			HttpPost post = new HttpPost(APIConfig.getAPIUrlPrefix() + request.getRequestUrl(isGet));
			setConnectionHeaders(post);

			// A fresh UUID goes into the request JSON and must come back as body.api_id, which
			// ties a reply to this call.
			String apiId = UUID.randomUUID().toString();
			StringEntity se = null;

			if(!isGet){
				try {
					String json = request.getJson(apiId);
					Logger.v("json = " + json);
						try{
							if(APIConfig.hasAESCipher()) {
								// Created lazily from APIConfig's key; the same check repeats
								// before decryption because either path may be reached first.
								if(aes == null) {
									aes = new AESCipher(APIConfig.getStrAes());
								}
								String jsonEncripted = aes.encrypt(json);
								se = new StringEntity(jsonEncripted);
							} else {
								se = new StringEntity(json);
							}
						}catch(Exception ex){
							// Fall back to encryption on the Unity side
							if(APIConfig.hasAESCipher()){
								// If Unity gives back null or an empty string within 30 seconds,
								// the original exception is rethrown and reaches the outer catch
								// as a failure.
								String jsonEncripted = retryEncryptJsonFromUnity(json, true);
								if(jsonEncripted != null && !jsonEncripted.equals(""))
									se = new StringEntity(jsonEncripted);
								else
									throw ex;
							} else {
								throw ex;
							}
						}

                        Logger.v("CallAPI url = "+ APIConfig.getAPIUrlPrefix() + request.getRequestUrl(isGet));
				} catch (Exception ex) {
					throw ex;
				}
            }


            // Checked after the body is built and before sending, so a cancel during encryption or
            // the Unity wait stops the call.
            if(this.isCanceled)
                return;

			post.setEntity(se);

			HttpResponse httpResponse =  client.execute(post);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 is read; any other code, for example 500, is reported as "Response
			// ErrorCode: 500".
			if(responseCode == 200){
                if(listener != null){
					// The body is read only when a listener is set.
					String responseCt = inputStreamToString(httpResponse.getEntity().getContent()).toString();

					String responseContent;
					try {
						if(APIConfig.hasAESCipher()){
							if(aes == null) {
								aes = new AESCipher(APIConfig.getStrAes());
							}
							responseContent = aes.decrypt(responseCt);
						}else {
							responseContent = responseCt;
						}
					}catch(Exception ex){
						// The Unity result may be null after the timeout, which leads to the
						// "Response is empty" failure below.
						if(APIConfig.hasAESCipher())
							responseContent = retryEncryptJsonFromUnity(responseCt, false);
						else
							throw ex;
					}


                    // Logs the raw, possibly encrypted text; the next line logs the decrypted
                    // form.
                    Logger.v("[Response]CallAPI url = " + APIConfig.getAPIUrlPrefix()
							+ request.getRequestUrl(isGet) + " Response: " + responseCt);

					Logger.v("Response: " + responseContent);

                    // An empty reply, or one whose api_id differs from the one sent, is reported
                    // as failure with the message "Response is empty".
                    if(responseContent != null && responseContent.length() > 0 && isValidApiId(responseContent, apiId)){
						Response response = request.getResponse();
						// An exception thrown while parsing goes to the outer catch and is
						// reported as a failure.
						response.parseResponse(responseContent);
                        if(!isCanceled)
                            listener.onResponseSuccess(request, response);
                    } else {
                        if(!isCanceled)
                            listener.onResponseFailed(request, "Response is empty");
                    }
				}
			} else {
                if(listener != null && !isCanceled)
                    listener.onResponseFailed(request, "Response ErrorCode: " + responseCode);

				Logger.v("Response ErrorCode: " + responseCode);
			}

		}catch(Exception ex){
            // Any exception from building, sending or parsing ends here, and the listener receives
            // ex.toString().
            if(listener != null && !isCanceled)
			    listener.onResponseFailed(request, ex.toString());

			Logger.v("Response exception: " + ex.getMessage());
		}finally{
			// Also runs after the early return on cancel, so a later cancelRequest finds the
			// request finished.
			isFinished = true;
		}
	}

    /**
     * Parses the reply, reads "body" as a string and parses that again, so body may be a nested
     * object or a JSON string; for example {"body":{"api_id":"x"}} with apiId "x" gives true,
     * while a missing body or any parse error gives false.
     */
    private boolean isValidApiId(String json, String apiId){
        boolean isValid = false;
        if(json != null && json.length() > 0 && apiId != null){
            try{
                JSONObject responseJson = new JSONObject(json);
                if(responseJson != null) {
                    JSONObject body = new JSONObject(responseJson.optString("body"));
                    if (body.optString("api_id").equals(apiId)) {
                            isValid = true;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isValid;
    }

	/**
	 * Clears the shared slot, sends data to the configured Unity object and its encrypt or decrypt
	 * method, then polls every 100 ms until another thread stores a non-null result or 30,000 ms
	 * pass. Returns that result, null on timeout, or the empty string if the sleep is interrupted,
	 * and clears the slot again so the next call starts empty.
	 */
	private String retryEncryptJsonFromUnity(String data, boolean isEncrypt){
		String dataFromUnity = "";
		try{
			int waiting = 0;
			APIConfig.setApiJsonCipher(null);
			if(isEncrypt)
				UnityInterface.SendToUnity(APIConfig.getGameObjectCallbackUnity(),
						APIConfig.getJsonEncryptedMethodUnity(), data);
			else
				UnityInterface.SendToUnity(APIConfig.getGameObjectCallbackUnity(),
						APIConfig.getJsonDecryptMethodUnity(), data);

			// Poll until Unity stores the result or the timeout passes
			while(APIConfig.getApiJsonCipher() == null && waiting < mTimeoutRetryGetJson ){
				Thread.sleep(100);
				waiting += 100;
			}
			dataFromUnity = APIConfig.getApiJsonCipher();
			Logger.v("jsonEncrypted: " + dataFromUnity);
			APIConfig.setApiJsonCipher(null);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return dataFromUnity;
	}

	/**
	 * readLine drops line breaks, so "a\nb" comes back as "ab"; an IOException part way through
	 * returns the text read so far.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String line;
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				rd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return total;
	}

    /**
     * Reads in 1024-character chunks until end of stream or cancellation, and returns an empty
     * string if the request was canceled.
     */
    private String getConnectionResponse(HttpURLConnection urlConnection) throws Exception
    {
    	StringWriter responseString = null;
    	BufferedReader inputStream = null;
        try {
            inputStream = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            responseString = new StringWriter();
            char[] buff = new char[1024];
            while(!isCanceled){
            	int len = inputStream.read(buff, 0, buff.length);
            	if(len <= 0) 
            		break;
            	responseString.write(buff, 0, len);
            }
    		
    		return (!isCanceled) ? responseString.toString() : "";
        }
        catch(Exception ex){
        	throw ex;
        }
        finally {
        	if(responseString != null)
        		responseString.close();
        	
        	if(inputStream != null)
        		inputStream.close();
        }
    }
}
