package mobi.ixtevan.touchtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import org.apache.http.client.ResponseHandler;

import app.ui.TemplateActivity;
import lib.core.http.Callback;
import lib.core.http.HttpRequest;
import mobi.ixtevan.touchtv.Details;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.Series;
import mobi.ixtevan.touchtv.UserProfile;
import mobi.ixtevan.touchtv.VideoActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.model.Channel;
import mobi.ixtevan.touchtv.model.Media;
import mobi.ixtevan.touchtv.response.BaseResponseHandler;
import mobi.ixtevan.touchtv.response.TextResponse;

/**
 * The app's base screen. Its hooks run in this order: initialize (window features; the layout is
 * set after it), initState and bindViews once the layout is there, then loadContent and onReady.
 */
public abstract class BaseActivity extends TemplateActivity {

	@Override
	public void prepareWindow(Bundle savedInstanceState) {
		initialize(savedInstanceState);
	}

	@Override
	public void onLayoutReady(Bundle savedInstanceState) {
		initState(savedInstanceState);
		bindViews(savedInstanceState);
	}

	@Override
	public void startTasks(Bundle savedInstanceState) {
		loadContent(savedInstanceState);
		onReady(savedInstanceState);
	}

	public void initialize(Bundle savedInstanceState) {
	}

	public void initState(Bundle savedInstanceState) {
	}

	public void bindViews(Bundle savedInstanceState) {
	}

	public void loadContent(Bundle savedInstanceState) {
	}

	public void onReady(Bundle savedInstanceState) {
	}

	public void showLoading() {
		showProgressDialog(getString(R.string.loadingtitle), getString(R.string.pleasewait));
	}

	public void refresh() {
		dismissProgressDialog();
	}

	/**
	 * Closes this screen with result 100, which the caller takes as a request to sign in again.
	 */
	public void returnToCaller() {
		setResult(100);
		finish();
	}

	public void openDetails(Media media) {
		Intent intent = new Intent(context, media.isSeries() || media.isSeason() ? Series.class : Details.class);
		intent.putExtra("movie", (Parcelable) media);
		startActivity(intent);
	}

	public void playMovie(Media media) {
		play(ApiRequest.createStreamUrlRequest(context, media), false);
	}

	public void playChannel(Channel channel) {
		play(ApiRequest.createLiveStreamUrlRequest(context, channel), true);
	}

	/**
	 * Asks the API for the stream's address and plays it in VideoActivity.
	 */
	private void play(ApiRequest request, final boolean live) {
		request.setCallback(new DefaultCallback(false) {
			@Override
			public void deliverResult(Object response) {
				super.deliverResult(response);
				Intent intent = new Intent(context, VideoActivity.class);
				intent.setData(Uri.parse(((TextResponse) response).getTrimmedBody()));
				intent.putExtra("live", live);
				startActivity(intent);
			}
		});
		request.execute();
	}

	/**
	 * Shows a request's progress on its screen. A success goes to deliverResult. A token the
	 * server rejects returns the screen to its caller. Any other failure goes to onError, which
	 * shows the server's message, or requestfailed when there was no answer, and with
	 * finishOnError closes the screen once the message is dismissed.
	 */
	public static class RequestCallback extends Callback<String> {
		protected final BaseActivity	activity;
		private final boolean			finishOnError;
		private String					errorMessage;

		public RequestCallback(BaseActivity activity, boolean finishOnError) {
			this.activity = activity;
			this.finishOnError = finishOnError;
		}

		@Override
		public void onStart(HttpRequest<String> request) {
			showLoading();
		}

		@Override
		public void onResponse(HttpRequest<String> request, ResponseHandler<String> handler) {
			refreshContent();
			BaseResponseHandler response = (BaseResponseHandler) handler;
			if (response.isSuccess()) {
				deliverResult(response);
			} else if (response.isAuthFailed() && UserProfile.getInstance(activity).isLoggedIn()) {
				activity.returnToCaller();
			} else {
				errorMessage = response.getErrorMessage();
				onError();
			}
		}

		@Override
		public void onFailure(HttpRequest<String> request) {
			refreshContent();
			errorMessage = activity.getString(R.string.requestfailed);
			onError();
		}

		public void showLoading() {
			showLoadingDialog();
		}

		protected void showLoadingDialog() {
			activity.showLoading();
		}

		protected void refreshContent() {
			activity.refresh();
		}

		public void onError() {
			DialogInterface.OnDismissListener finish = null;
			if (finishOnError)
				finish = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						activity.finish();
					}
				};
			activity.showAlertDialog(activity.getString(R.string.app_name), errorMessage, finish);
		}

		public void deliverResult(Object result) {
		}
	}

	/**
	 * A RequestCallback for this screen.
	 */
	public class DefaultCallback extends RequestCallback {
		public DefaultCallback(boolean finishOnError) {
			super(BaseActivity.this, finishOnError);
		}
	}
}
