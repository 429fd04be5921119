/*
 * Shows subscription packages in a spinner and opens an SMS composer for the chosen one. The
 * packages come either from saved instance state, restored in onInit, or from a VOD or live
 * packages request picked by the "type" argument. onViewCreated looks up the views and then loads
 * or shows the packages. The request callback toggles the progress, error and retry views and
 * hands the parsed list to showPackages. The spinner adapter and the subscribe button share the
 * packages field and index it by spinner position.
 */
package mobi.ixtevan.touchtv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.activity.PlainActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.model.Product;
import mobi.ixtevan.touchtv.response.PackagesResponse;

public class SubscribeFragment extends PlainActivity {
	
	/**
	 * Null means not loaded yet: onViewCreated then requests it, and onSaveInstanceState skips
	 * saving it.
	 */
	ArrayList<Product> packages;
	TextView indicatorView;
	TextView subscribeButton;
	TextView noteView;
	Spinner packageSpinner;
	View contentView;

	@Override
	public void onViewCreated(Bundle savedInstanceState) {
		
		findView(R.id.buttonretry).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findView(R.id.buttonretry).setVisibility(View.GONE);
				findView(R.id.texterror).setVisibility(View.GONE);
				loadPackages();
			}
		});
		indicatorView = (TextView) findView(R.id.textindicater);
		noteView = (TextView) findView(R.id.textnote);
		packageSpinner = (Spinner) findView(R.id.spinner);
		subscribeButton = (TextView) findView(R.id.button);
		contentView = findView(R.id.content);
		// The views must be looked up first because showPackages writes to them; restored packages
		// are shown without another request.
		if (packages == null) {
			loadPackages();
		} else {
			showPackages();
		}
		subscribeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getSelectedItemPosition is -1 when nothing is selected, as before an adapter is
				// set or with an empty list, so the guard also keeps packages from being read
				// while still null.
				int pos = packageSpinner.getSelectedItemPosition();
				if (pos != -1) {
					String text = packages.get(pos).getSmsCode();
					// The message goes to a fixed recipient; ACTION_SENDTO with an smsto URI opens
					// an SMS app with the package's SMS code prefilled as the body.
					String uriString = "smsto:" + "1133";
					Uri smsUri = Uri.parse(uriString);
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
					smsIntent.putExtra("sms_body", text);
					startActivity(smsIntent);
				}
			}
		});
	}

	private void loadPackages() {
		ApiRequest request = null;
		// Type 0 selects the VOD request and 1 the live one; a missing type reads as -1 and, like
		// any other value, returns at once, so no progress, error or packages are shown.
		if (getArguments().getInt("type", -1) == 0) {
			request = ApiRequest.createVodPackagesRequest(context);
		} else if (getArguments().getInt("type", -1) == 1) {
			request = ApiRequest.createLivePackagesRequest(context);
		} else {
			return;
		}
		request.setCallback(new BaseActivity.RequestCallback((BaseActivity) getActivity(), false) {

			@Override
			public void onError() {
				findView(R.id.progress).setVisibility(View.GONE);
				findView(R.id.texterror).setVisibility(View.VISIBLE);
				((TextView) findView(R.id.texterror)).setText(getString(R.string.requestfailed));
				findView(R.id.buttonretry).setVisibility(View.VISIBLE);
			}

			@Override
			protected void refreshContent() {
				findView(R.id.progress).setVisibility(View.GONE);
			}

			@Override
			public void deliverResult(Object data) {
				// getItems on PackagesResponse starts empty and is never reassigned, so an empty
				// reply shows an empty spinner rather than failing.
				super.deliverResult(data);
				PackagesResponse response = (PackagesResponse) data;
				packages = response.getItems();
				showPackages();
			}

			@Override
			protected void showLoadingDialog() {
				findView(R.id.progress).setVisibility(View.VISIBLE);
			}
		});
		// The callbacks are attached before execute so that none of them is missed.
		request.execute();
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		if (savedInstanceState != null) {
			packages = (ArrayList<Product>) savedInstanceState.getSerializable("sub");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a loaded list is saved, so state saved before loading finishes restores null and
		// triggers a fresh request.
		if (packages != null) {
			outState.putSerializable("sub", packages);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_subscribe;
	}

	protected void showPackages() {
		contentView.setVisibility(View.VISIBLE);
		indicatorView.setText(R.string.packagesindicater);
		noteView.setText(R.string.packagesnote);
		// ArrayAdapter shows each Product through its toString, in list order, so spinner
		// positions match indexes in packages as the subscribe button expects.
		ArrayAdapter<Product> ad = new ArrayAdapter<Product>(context, R.layout.simple_spinner_dropdown_item, packages);
		ad.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		packageSpinner.setAdapter(ad);
	}

}
