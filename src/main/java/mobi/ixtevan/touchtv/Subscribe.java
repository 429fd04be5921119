package mobi.ixtevan.touchtv;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.fragment.SubscribeFragment;

/**
 * Subscribe screen with a live/VOD toggle. Only onToggle changes the choice.
 */
public class Subscribe extends BaseActivity {

	TextView		liveTab, vodTab;
	View			choiceLayout;
	SubscribeFragment	vodFragment, liveFragment;
	boolean			vodSelected	= false;

	/**
	 * Each call builds a fresh SubscribeFragment for R.id.gallery; nothing is reused. "type" is 0
	 * when vodSelected and 1 otherwise.
	 */
	private void updateChoice() {
		choiceLayout.setSelected(vodSelected);
		liveTab.setSelected(!vodSelected);
		vodTab.setSelected(vodSelected);
		if (vodSelected) {
			vodFragment = new SubscribeFragment();
			Bundle args = new Bundle();
			args.putInt("type", 0);
			// The two fields only keep the most recent fragment built in each branch.
			vodFragment.setArguments(args);
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.gallery, vodFragment);
			trans.commit();
		} else {
			liveFragment = new SubscribeFragment();
			Bundle args = new Bundle();
			args.putInt("type", 1);
			liveFragment.setArguments(args);
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.gallery, liveFragment);
			trans.commit();
		}
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		liveTab = (TextView) findViewById(R.id.textlocal);
		vodTab = (TextView) findViewById(R.id.textinternational);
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
		if (vodSelected && v == liveTab) {
			vodSelected = false;
			updateChoice();
		} else if (!vodSelected && v == vodTab) {
			vodSelected = true;
			updateChoice();
		}
	}

}
