/*
 * Shows the signed-in username and a two-page gallery of ProfileFragment pages with a toggle
 * between them, and logs out after a confirmation dialog. liveSelected is the shared state. Taps
 * through onToggle and swipes through onPageSelected both flip it and call updateToggle, which
 * sets the toggle view's selected state and scrolls the gallery to match. Logout sends a request,
 * clears the stored profile and finishes with result code 100.
 */
package mobi.ixtevan.touchtv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.fragment.ProfileFragment;

public class Profile extends BaseActivity {

	ImageView		vodImage;
	ImageView		liveImage;
	View			choiceLayout;
	ViewPager		gallery;
	FragmentPagerAdapter	galleryAdapter;
	boolean			liveSelected	= false;

	private void updateToggle() {
		// liveSelected maps to page 1 and otherwise to page 0; the scroll is animated.
		choiceLayout.setSelected(liveSelected);
		if (liveSelected)
			gallery.setCurrentItem(1, true);
		else
			gallery.setCurrentItem(0, true);
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.textusername)).setText(UserProfile.getInstance(context).getUsername());

		vodImage = (ImageView) findViewById(R.id.imagevod);
		liveImage = (ImageView) findViewById(R.id.imagelive);
		choiceLayout = findViewById(R.id.llchoice);

		gallery = (ViewPager) findViewById(R.id.gallery);
		gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// The flag flips only on a real mismatch, so when updateToggle's own scroll
				// reports the page that already matches, nothing happens again.
				if (liveSelected && pos == 0) {
					liveSelected = false;
					updateToggle();
				} else if (!liveSelected && pos == 1) {
					liveSelected = true;
					updateToggle();
				}
			}

			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		galleryAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int pos) {
				Fragment f = new ProfileFragment();
				Bundle args = new Bundle();
				// The "vod" argument is true only for page 1; a new fragment is built each time
				// the adapter asks for one.
				args.putBoolean("vod", pos == 1);
				f.setArguments(args);
				return f;
			}

			@Override
			public int getCount() {
				return 2;
			}
		};
		gallery.setAdapter(galleryAdapter);
		// Applies the initial liveSelected value of false, which is page 0.
		updateToggle();
	}

	@Override
	public void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_profile;
	}

	public void onLogout(View view) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage(getString(R.string.sureout));
		alert.setNegativeButton(getString(R.string.noout), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setPositiveButton(getString(R.string.yesout), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ApiRequest request = ApiRequest.createLogoutRequest(context);
				request.setCallback(new BaseActivity.DefaultCallback(false) {
					@Override
					public void deliverResult(Object response) {
						super.deliverResult(response);
						// logout deletes the saved file and drops the singleton, so the next
						// getInstance loads a fresh empty profile.
						UserProfile.logout(context);
						// Result code 100 is set for the caller before the screen closes.
						setResult(100);
						finish();
					}
				});
				request.execute();
			}
		});
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	public void onToggle(View v) {
		// Tapping liveImage while live is selected moves to page 0, and tapping vodImage while it
		// is not moves to page 1; any other tap changes nothing.
		if (liveSelected && v == liveImage) {
			liveSelected = false;
			updateToggle();
		} else if (!liveSelected && v == vodImage) {
			liveSelected = true;
			updateToggle();
		}
	}

}
