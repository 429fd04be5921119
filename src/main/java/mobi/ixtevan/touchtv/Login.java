/*
 * Collects a username and password and sends a login request. On success the returned token and
 * name go into the shared UserProfile and the screen hands over to Landing. BaseActivity calls
 * getLayoutId and bindViews, which underlines the link-like text views. The public methods taking
 * a View handle clicks, and only onForgot reads the View, using it to choose a page. The forgot
 * and register handlers open web pages through a chooser titled with the app name.
 */
package mobi.ixtevan.touchtv;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.response.TokenResponse;

public class Login extends BaseActivity {

	EditText		usernameField;
	EditText		passwordField;

	@Override
	public void bindViews(Bundle savedInstanceState) {
		usernameField = (EditText) findViewById(R.id.inputusername);
		passwordField = (EditText) findViewById(R.id.inputpassword);

		// The cast assumes the TextView holds spannable text; the underline then covers the whole
		// string, from 0 to its length.
		Spannable spannable = (Spannable) ((TextView) findViewById(R.id.textforgotusername)).getText();
		int endPos = spannable.length();
		spannable.setSpan(new UnderlineSpan(), 0, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannable = (Spannable) ((TextView) findViewById(R.id.textforgotpassword)).getText();
		endPos = spannable.length();
		spannable.setSpan(new UnderlineSpan(), 0, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannable = (Spannable) ((TextView) findViewById(R.id.textnoteregister)).getText();
		String str = spannable.toString();

		// Only the substring equal to R.string.noteregisterunderline is styled. For a 30-character
		// text whose 8-character phrase starts at 22, both spans cover 22 to 30.
		int startCorePos = str.indexOf(getString(R.string.noteregisterunderline));
		int endCorePos = startCorePos + getString(R.string.noteregisterunderline).length();
		spannable.setSpan(new UnderlineSpan(), startCorePos, endCorePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The fuschia colour list is used for both text and link colour, and a size of -1 keeps
		// the current text size.
		spannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, getResources().getColorStateList(R.color.fuschia), getResources().getColorStateList(R.color.fuschia)), startCorePos, endCorePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_login;
	}

	public void onForgot(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The clicked view's id decides the page; each of the two forgot text views maps to its
		// own path.
		switch (view.getId()) {
		case R.id.textforgotpassword:
			intent.setData(Uri.parse("https://www.operator.example/autoforms/portal/operator/user/forgotPassword"));
			break;
		case R.id.textforgotusername:
			intent.setData(Uri.parse("https://www.operator.example/autoforms/portal/operator/user/forgotUsername"));
			break;
		}
		// The chooser lets the user pick which app opens the link.
		startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
	}

	public void onLogin(View view) {
		// The fields are sent exactly as typed; no trimming or empty check happens here.
		ApiRequest request = ApiRequest.createLoginRequest(context, usernameField.getText().toString(), passwordField.getText().toString());
		request.setCallback(new BaseActivity.DefaultCallback(false) {
			@Override
			public void deliverResult(Object response) {
				super.deliverResult(response);
				// updateFrom stores the token and name and writes the profile to storage, so
				// Splash later sees isLoggedIn as true.
				TokenResponse tokenResponse = (TokenResponse) response;
				UserProfile user = UserProfile.getInstance(context);
				user.updateFrom(tokenResponse);
				Intent intent = new Intent(context, Landing.class);
				startActivity(intent);
				// finish takes Login off the back stack, so Back from Landing does not come back
				// here.
				finish();
			}
		});
		request.execute();
	}

	public void onRegister(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.operator.example/autoforms/portal/operator/user/register"));
		startActivity(Intent.createChooser(intent, getString(R.string.app_name)));

	}

	public void onTouchClick(final View v) {
		startActivityForResult(new Intent(context, About.class), 0);
		// Both animation resources are 0, so About opens without a transition.
		overridePendingTransition(0, 0);
	}

}
