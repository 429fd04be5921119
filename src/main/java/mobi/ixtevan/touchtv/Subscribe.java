package mobi.ixtevan.touchtv;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.fragment.SubscribeFragment;

/**
 * Subscribe screen with a local/international toggle. Only onToggle changes the choice.
 */
public class Subscribe extends BaseActivity {

	TextView		localTab, internationalTab;
	View			choiceLayout;
	SubscribeFragment	localFragment, internationalFragment;
	boolean			internationalSelected	= false;

	/**
	 * Each call builds a fresh SubscribeFragment for R.id.gallery; nothing is reused. "type" is 0
	 * when internationalSelected and 1 otherwise.
	 */
	private void updateChoice() {
		choiceLayout.setSelected(internationalSelected);
		localTab.setSelected(!internationalSelected);
		internationalTab.setSelected(internationalSelected);
		if (internationalSelected) {
			localFragment = new SubscribeFragment();
			Bundle args = new Bundle();
			args.putInt("type", 0);
			// The two fields only keep the most recent fragment built in each branch.
			localFragment.setArguments(args);;
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.gallery, localFragment);
			trans.commit();
		} else {
			internationalFragment = new SubscribeFragment();
			Bundle args = new Bundle();
			args.putInt("type", 1);
			internationalFragment.setArguments(args);;
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.gallery, internationalFragment);
			trans.commit();
		}
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		localTab = (TextView) findViewById(R.id.textlocal);
		internationalTab = (TextView) findViewById(R.id.textinternational);
		choiceLayout = findViewById(R.id.llchoice);

	}

	@Override
	public void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		updateChoice();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_subscribe;
	}

	/**
	 * updateChoice runs only when the flag actually flips. The first list is built by onReady at
	 * start; each such tap builds the other.
	 */
	public void onToggle(View v) {
		if (internationalSelected && v == localTab) {
			internationalSelected = false;
			updateChoice();
		} else if (!internationalSelected && v == internationalTab) {
			internationalSelected = true;
			updateChoice();
		}
	}

}
