/*
 * Sends a URL-encoded form POST from a support AsyncTaskLoader and returns a RESTResponse.
 * setParams must be called before loading starts, with the target address under Constants.URI and
 * every other bundle entry as a form field. onStartLoading hands back the cached response when
 * there is one and otherwise forces a background load; deliverResult records every result, so
 * starting the loader again does not post again.
 */
package nl.bellevik.webservice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import nl.bellevik.utils.Constants;
import nl.bellevik.utils.MyLog;

/**
 * Loader which POSTs the values of its params bundle to the bundle's "uri" on a background thread.
 */
public class WebserviceAsync extends AsyncTaskLoader<RESTResponse> {
	private static final String LOG_TAG = "WebserviceAsync";

	private static final String CHARSET = "UTF-8";

	// post parameters, including the target uri under Constants.URI
	private Bundle mParams;

	// last delivered result
	private RESTResponse mResponse;

	private WebserviceAsync(Context context) {
		super(context);
	}

	public static WebserviceAsync newInstance(Context context) {
		return new WebserviceAsync(context);
	}

	/**
	 * Every value except the one under Constants.URI is posted, as String.valueOf(value).
	 */
	public void setParams(Bundle params) {
		mParams = params;
	}

	@Override
	protected void onStartLoading() {
		if (mResponse != null) {
			// a result was already loaded, hand it out again
			deliverResult(mResponse);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(RESTResponse response) {
		mResponse = response;
		super.deliverResult(response);
	}

	@Override
	public RESTResponse loadInBackground() {
		// The uri key is also in keySet, so the loop below skips it to keep the address out of the
		// body.
		String uri = mParams.getString(Constants.URI);
		HttpURLConnection connection = null;
		try {
			// build the form body
			StringBuilder body = new StringBuilder();
			for (String key : mParams.keySet()) {
				if (Constants.URI.equals(key)) {
					continue;
				}
				// An ampersand goes only between pairs, e.g. a=1 and b="x y" become a=1&b=x+y.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(key, CHARSET));
				body.append('=');
				body.append(URLEncoder.encode(String.valueOf(mParams.get(key)), CHARSET));
			}
			byte[] bodyBytes = body.toString().getBytes(CHARSET);

			MyLog.i(LOG_TAG, "POST " + uri + " " + body);

			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(Constants.TIMEOUT);
			connection.setReadTimeout(Constants.TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// The fixed length is the byte count of the UTF-8 body, not its character count, so
			// bodies with non-ASCII values are sent complete.
			connection.setFixedLengthStreamingMode(bodyBytes.length);

			OutputStream out = connection.getOutputStream();
			try {
				out.write(bodyBytes);
			} finally {
				out.close();
			}

			// getResponseCode waits for the server's answer; codes of 400 and above are read from
			// the error stream because getInputStream throws for them.
			int code = connection.getResponseCode();
			// error codes come with their body on the error stream, which may be null
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String data = in != null ? readStream(in) : null;

			MyLog.i(LOG_TAG, "Response " + code + ": " + data);
			return new RESTResponse(code, data);
		} catch (UnknownHostException e) {
			// UnknownHostException is itself an IOException, so its catch must come first to get
			// its own code.
			MyLog.e(LOG_TAG, "Unknown host: " + uri, e);
			return new RESTResponse(Constants.RESPONSE_UNKNOWN_HOST, null);
		} catch (IOException e) {
			// Any other IO failure, a timeout included, is reported as
			// Constants.RESPONSE_SERVER_ERROR with no body.
			MyLog.e(LOG_TAG, "Error calling " + uri, e);
			return new RESTResponse(Constants.RESPONSE_SERVER_ERROR, null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reads 4096-byte chunks into memory until read returns -1, then decodes all the bytes
			// at once, so a multi-byte character split across two chunks stays whole.
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
