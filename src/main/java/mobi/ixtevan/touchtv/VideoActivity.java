/*
 * Plays the URI given as intent data in a full-screen VideoView with media controls.
 * resumePosition keeps the playback position across pause, resume and recreation. It is seeded
 * from the saved Bundle, applied by a seek once playback starts, refreshed in onPause for non-live
 * streams and saved under "pos". initialize creates dialogHandler, reads the "live" extra and sets
 * no-title and full-screen before calling super. A playback error shows a toast and closes the
 * screen.
 */
package mobi.ixtevan.touchtv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import app.log.Logger;

public class VideoActivity extends BaseActivity {

	private Handler		dialogHandler;
	private VideoView	videoView;
	/**
	 * Milliseconds, matching VideoView positions; it stays 0 on a new start, so the first seek
	 * goes to the beginning.
	 */
	public long			resumePosition	= 0;

	private Dialog		loadingDialog;

	private boolean		isLive			= false;
	/**
	 * Stays true until the first onResume, which follows the playback that bindViews started.
	 */
	private boolean		firstResume		= true;

	/**
	 * This posts to dialogHandler, so it must not run before initialize creates it. Dismissal is
	 * skipped while finishing.
	 */
	@Override
	public void refresh() {
		dialogHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					if (!VideoActivity.this.isFinishing())
						loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void showLoading() {
		// A dialog that is still showing is dismissed before the new one replaces it, so only one
		// loading dialog is referenced. The new one is indeterminate and cancelable.
		dialogHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					if (!VideoActivity.this.isFinishing())
						loadingDialog.dismiss();
				}
				loadingDialog = ProgressDialog.show(context, VideoActivity.this.getString(R.string.loadingtitle), VideoActivity.this.getString(R.string.pleasewaitbuffering), true, true);
				loadingDialog.show();
			}
		});
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		final Uri data = getIntent().getData();
		// Without a data URI there is nothing to play, so the screen closes at once.
		if (data == null) {
			finish();
			return;
		}
		videoView = (VideoView) findViewById(R.id.video);
		videoView.setVideoURI(data);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// On API 17 and later the seek waits for the first rendered frame; older versions
				// seek right after preparation through a posted Runnable.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
								Logger.logDefault("onInfo: Position=" + String.valueOf((int) resumePosition));
								videoView.seekTo((int)resumePosition);
								return true;
							} else {
								return false;
							}
						}
					});
				} else {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							Logger.logDefault("onPrepared: Position=" + resumePosition);
							videoView.seekTo((int)resumePosition);
						}
					});
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(context, getString(R.string.errorplay), Toast.LENGTH_LONG).show();
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});
		MediaController mc = new MediaController(this);
		videoView.setMediaController(mc);
		// Restored before start so the seek after preparation uses the saved position; it is 0 if
		// the key is absent.
		if (savedInstanceState != null)
			resumePosition = savedInstanceState.getLong("pos", 0);
		videoView.start();
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		dialogHandler = new Handler();
		isLive = getIntent().getBooleanExtra("live", false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.initialize(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		// No position is recorded before the first onResume or for live streams, which keep their
		// last resumePosition.
		if (videoView != null && !firstResume && !isLive) {
			resumePosition = videoView.getCurrentPosition();
			Logger.logDefault("onPause: Position=" + resumePosition);
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume is skipped because bindViews already started playback. A live stream
		// starts again too, as its player may have been released with the surface.
		if (videoView != null && !firstResume) {
			Logger.logDefault("onResume: Position=" + resumePosition);
			videoView.start();
		}
		if (firstResume)
			firstResume = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the last recorded position; for a live stream this stays at its initial or
		// restored value.
		outState.putLong("pos", resumePosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_play;
	}
}
