/*
 * Runs one HTTP request on a new thread with its own client, lets the ResponseHandler read the
 * answer on that thread, then posts the outcome to the main looper. onStart runs on the thread
 * that calls execute, before the worker starts. The callback field is read again inside the posted
 * runnable, so with a null callback nothing is told.
 */
package lib.core.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import app.log.Logger;

/**
 * Sends one HTTP request off the main thread and lets its ResponseHandler read the answer there.
 * The callback hears the outcome on the main thread.
 */
public class HttpRequest<T> {
	private final HttpUriRequest	request;
	private final ResponseHandler<T>	handler;
	private Callback<T>			callback;

	public HttpRequest(HttpUriRequest request, ResponseHandler<T> handler) {
		this.request = request;
		this.handler = handler;
	}

	public void setCallback(Callback<T> callback) {
		this.callback = callback;
	}

	public void execute() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		if (callback != null)
			callback.onStart(this);
		new Thread() {
			@Override
			public void run() {
				boolean answered = false;
				HttpParams params = new BasicHttpParams();
				// Both limits are in milliseconds: 10 seconds to connect and 10 seconds of silence
				// while reading.
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				DefaultHttpClient client = new DefaultHttpClient(params);
				try {
					Logger.logDefault(request.getMethod() + " " + request.getURI());
					client.execute(request, handler);
					// Set only after execute returns, so an exception thrown by the handler while
					// parsing counts as a failure rather than a response.
					answered = true;
				} catch (Exception e) {
					Logger.logError(request.getURI() + ": " + e);
				} finally {
					// Each request owns its client, so its connections are closed here whether the
					// call worked or not.
					client.getConnectionManager().shutdown();
				}
				final boolean success = answered;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null)
							return;
						if (success)
							callback.onResponse(HttpRequest.this, handler);
						else
							callback.onFailure(HttpRequest.this);
					}
				});
			}
		}.start();
	}
}
