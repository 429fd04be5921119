package mobi.ixtevan.touchtv.activity;

import android.os.Bundle;

import app.ui.BaseFragment;

/**
 * The app's base fragment: onInit runs before its layout is inflated, onViewCreated once the
 * layout is there.
 */
public abstract class PlainActivity extends BaseFragment {

	@Override
	public void prepareWindow(Bundle savedInstanceState) {
		onInit(savedInstanceState);
	}

	@Override
	public void onLayoutReady(Bundle savedInstanceState) {
		onViewCreated(savedInstanceState);
	}

	@Override
	public void startTasks(Bundle savedInstanceState) {
	}

	public void onInit(Bundle savedInstanceState) {
	}

	public void onViewCreated(Bundle savedInstanceState) {
	}
}
