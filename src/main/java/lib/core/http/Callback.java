package lib.core.http;

import org.apache.http.client.ResponseHandler;

/**
 * Hears how an HttpRequest goes. onStart runs on the thread that executes the request, the others
 * on the main thread: onResponse once the handler has read the answer, onFailure when no answer
 * could be read.
 */
public abstract class Callback<T> {

	public void onStart(HttpRequest<T> request) {
	}

	public abstract void onResponse(HttpRequest<T> request, ResponseHandler<T> handler);

	public void onFailure(HttpRequest<T> request) {
	}
}
