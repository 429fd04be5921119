/*
 * Shows an about screen whose panels animate in on open and out on back, with buttons that open
 * fixed web addresses in whatever app handles them. bindViews starts the background fade and both
 * side panels together, and the header and footer only come in once the text panel's entrance
 * animation ends. onBackPressed plays the reverse chain: panels leave, then header and footer, and
 * the activity finishes only when the footer's exit animation ends. onClick maps the clicked
 * view's id to an address.
 */
package mobi.ixtevan.touchtv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mobi.ixtevan.touchtv.activity.BaseActivity;

public class About extends BaseActivity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		// Stays null for any id not listed, so a click from any other view opens nothing.
		String url = null;
		switch (v.getId()) {
		case R.id.buttonfacebook:
			url = "https://www.facebook.com/ExampleCarrier";
			break;
		case R.id.buttontwitter:
			url = "http://twitter.com/examplecarrier";
			break;
		case R.id.buttonyoutube:
			url = "http://youtube.com/examplecarrier";
			break;
		case R.id.buttonwebsite:
			url = "http://www.carrier.example";
			break;
		case R.id.footer:
			url = "http://www.studio.example";
			break;
		}
		if (url != null) {
			// ACTION_VIEW with a web URI lets the system choose a browser or a matching app to
			// show the page.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		final View bg = findViewById(R.id.background);
		// Each view is made visible before its animation starts, because the animation only
		// changes how the view is drawn; the visibility set here is the state the view keeps after
		// the animation.
		Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		bg.setVisibility(View.VISIBLE);
		bg.startAnimation(anim);

		View llfollow = findViewById(R.id.llfollow);
		anim = AnimationUtils.loadAnimation(context, R.anim.activity_in_left);
		llfollow.setVisibility(View.VISIBLE);
		llfollow.startAnimation(anim);

		final View lltext = findViewById(R.id.lltext);
		anim = AnimationUtils.loadAnimation(context, R.anim.activity_in_right);
		lltext.setVisibility(View.VISIBLE);
		lltext.startAnimation(anim);

		// The listener is attached to the last loaded animation, the text panel's, so the header
		// and footer wait for that panel alone; the background and follow-panel animations are not
		// watched.
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				View header = findViewById(R.id.header);
				Animation bannerAnimation = AnimationUtils.loadAnimation(context, R.anim.fromtop);
				header.setVisibility(View.VISIBLE);
				header.startAnimation(bannerAnimation);
				View footer = findViewById(R.id.footer);
				Animation footerAnimation = AnimationUtils.loadAnimation(context, R.anim.frombottom);
				footer.setVisibility(View.VISIBLE);
				footer.startAnimation(footerAnimation);		
			}
		});
	}


	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_about;
	}

	@Override
	public void onBackPressed() {
		final View bg = findViewById(R.id.background);
		Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		// Visibility takes its final value at once; the started animation still draws the fade or
		// slide out, and the view stays hidden afterwards.
		bg.setVisibility(View.GONE);
		bg.startAnimation(anim);

		View llfollow = findViewById(R.id.llfollow);
		anim = AnimationUtils.loadAnimation(context, R.anim.activity_out_right);
		llfollow.setVisibility(View.INVISIBLE);
		llfollow.startAnimation(anim);

		final View lltext = findViewById(R.id.lltext);
		anim = AnimationUtils.loadAnimation(context, R.anim.activity_out_left);
		lltext.setVisibility(View.INVISIBLE);
		lltext.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				View header = findViewById(R.id.header);
				Animation bannerAnimation = AnimationUtils.loadAnimation(context, R.anim.totop);
				header.setVisibility(View.INVISIBLE);
				header.startAnimation(bannerAnimation);

				View footer = findViewById(R.id.footer);
				Animation footerAnimation = AnimationUtils.loadAnimation(context, R.anim.tobottom);
				footer.setVisibility(View.INVISIBLE);
				footer.startAnimation(footerAnimation);
				
				// Finishing waits for the footer to leave, so the whole exit chain is seen first;
				// overridePendingTransition(0, 0) drops the system closing transition, since these
				// views have already animated out.
				footerAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {	
						finish();
						overridePendingTransition(0, 0);
					}
				});		
			}
		});
	}
}
