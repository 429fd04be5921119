/*
 * Home screen after sign-in. It shows the username, underlines part of the subscribe text, and
 * opens the profile, live channel, NewVod, subscribe and about screens for a result. A child that
 * returns result code 100 logs the user out and sends them to Login, and so does returnToCaller.
 */
package mobi.ixtevan.touchtv;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;

public class Landing extends BaseActivity {

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_landing;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every child starts with request code 0, so only the result code matters here. A result
		// of 100 from any of them ends the stored sign-in, closes this screen and opens Login.
		if (resultCode == 100) {
			UserProfile.logout(context);
			finish();
			Intent i = new Intent(context, Login.class);
			startActivity(i);
		}
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		String username = UserProfile.getInstance(this).getUsername();
		TextView t_username = (TextView)findViewById(R.id.textusername);
		t_username.setText(username);

		SpannableString content = new SpannableString(getString(R.string.notsubscribed));
		// The underlined part is found by searching for the second string inside the first, so it
		// must occur there. For example, with the text "Not subscribed? Tap here" and the part
		// "Tap here", indexOf gives 16 and the span covers 16 to 24.
		int underline = getString(R.string.notsubscribed).indexOf(getString(R.string.notsubscribedunderline));
		content.setSpan(new UnderlineSpan(), underline, underline + getString(R.string.notsubscribedunderline).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		((TextView)findViewById(R.id.textsubscribe)).setText(content);
	}

	public void onProfileClick(View v) {
		Intent i = new Intent(context, Profile.class);
		startActivityForResult(i, 0);
	}
	public void onLive(View v) {
		Intent i = new Intent(context, LiveChannels.class);
		startActivityForResult(i, 0);
	}
	public void onVod(View v) {
		Intent i = new Intent(context, NewVod.class);
		startActivityForResult(i, 0);
	}
	public void onSubscribe(View v) {
		Intent i = new Intent(context, Subscribe.class);
		startActivityForResult(i, 0);
	}
	public void onTouchClick(View v) {
		Intent i = new Intent(context, About.class);
		startActivityForResult(i, 0);
		// Passing 0, 0 drops the system transition, so About's own entrance animations are the
		// only ones seen.
		overridePendingTransition(0,0);
	}

	@Override
	public void returnToCaller() {
		super.returnToCaller();
		UserProfile.logout(context);
		Intent i = new Intent(context, Login.class);
		startActivity(i);
	}
}
