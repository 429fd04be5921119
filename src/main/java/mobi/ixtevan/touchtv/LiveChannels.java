/*
 * Shows live TV channels in a two-page pager, local on page 0 and international on page 1, with
 * the tabs kept in step with swipes. loadContent first builds the pager from the channel lists
 * already stored in the user profile. It then requests fresh channels, stores them, and requests
 * the subscription plans, whose flags set edit mode in each page. When no pager exists yet, the
 * fresh channels also build it; otherwise only the stored lists and edit mode are refreshed.
 * showInternational is the one selected-page flag that onToggle, swipes and updateTabs all read
 * and write.
 */
package mobi.ixtevan.touchtv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.fragment.LiveChannelsFragment;
import mobi.ixtevan.touchtv.model.Channel;
import mobi.ixtevan.touchtv.response.CategoriesResponse;
import mobi.ixtevan.touchtv.response.SubscriptionResponse;

public class LiveChannels extends BaseActivity {
	ViewPager channelPager;
	FragmentPagerAdapter pagerAdapter;
	LiveChannelsFragment localFragment;
	LiveChannelsFragment internationalFragment;
	/**
	 * true means page 1, the international page, is selected.
	 */
	boolean showInternational = false;
	View choiceLayout;
	TextView localTab;
	TextView internationalTab;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_livechannels;
	}

	@Override
	public void bindViews(Bundle savedInstanceState) {
		localTab = (TextView)findViewById(R.id.textlocal);
		internationalTab = (TextView)findViewById(R.id.textinternational);
		choiceLayout = findViewById(R.id.llchoice);
		channelPager = (ViewPager)findViewById(R.id.gallery);
		channelPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int pixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Acting only when the page differs from the flag keeps the setCurrentItem call in
				// updateTabs, which fires this listener again, from looping.
				if (showInternational && position == 0) {
					showInternational = false;
					updateTabs();
				} else if (!showInternational && position == 1) {
					showInternational = true;
					updateTabs();
				}
			}
		});

	}

	private void updateTabs() {
		// The selected states of the container and both tabs drive their look; the pager then
		// scrolls, animated, to the page that matches the flag.
		choiceLayout.setSelected(showInternational);
		localTab.setSelected(!showInternational);
		internationalTab.setSelected(showInternational);
		if (showInternational)
			channelPager.setCurrentItem(1, true);
		else
			channelPager.setCurrentItem(0, true);
	}

	@Override
	public void loadContent(Bundle savedInstanceState) {
		super.loadContent(savedInstanceState);

		loadChannels();

		// A null adapter here means loadChannels found no usable stored channels. This branch
		// keeps each callback's default showLoading, while the else branch replaces it with a
		// no-op.
		if (pagerAdapter == null) {
			final ApiRequest request = ApiRequest.createLiveChannelsRequest(context);
			request.setCallback(new BaseActivity.DefaultCallback(true) {
				@Override
				public void deliverResult(Object object) {
					super.deliverResult(object);
					CategoriesResponse categories = (CategoriesResponse)object;
					UserProfile.getInstance(context).setChannels(categories);
					// Rebuilds the pager from the lists just stored, so the pages appear as soon
					// as both lists are non-empty.
					loadChannels();
					{
						// Nested so the subscription plans are requested only after the channel
						// request has delivered its result.
						ApiRequest request = ApiRequest.createLiveSubscriptionRequest(context);
						request.setCallback(new BaseActivity.DefaultCallback(true) {
							@Override
							public void deliverResult(Object object) {
								super.deliverResult(object);
								SubscriptionResponse subscription = (SubscriptionResponse)object;
								UserProfile.getInstance(context).setLocalSubscribed(subscription.hasLocalPlan());
								UserProfile.getInstance(context).setInternationalSubscribed(subscription.hasInternationalPlan());
								// Edit mode follows the flags stored just above. The pages exist
								// only once both lists had channels.
								if (localFragment != null)
									localFragment.setEditMode(subscription.hasLocalPlan());
								if (internationalFragment != null)
									internationalFragment.setEditMode(subscription.hasInternationalPlan());
							}
						});
						request.execute();
					}
				}
			});
			request.execute();
		} else {
			final ApiRequest request = ApiRequest.createLiveChannelsRequest(context);
			request.setCallback(new BaseActivity.DefaultCallback(false) {
				@Override
				public void showLoading() { }
				@Override
				public void deliverResult(Object object) {
					super.deliverResult(object);
					CategoriesResponse categories = (CategoriesResponse)object;
					// The channels are only stored here and not loaded into the pager; the
					// existing pages keep their lists, and only edit mode is refreshed below.
					UserProfile.getInstance(context).setChannels(categories);
					{
						ApiRequest request = ApiRequest.createLiveSubscriptionRequest(context);
						request.setCallback(new BaseActivity.DefaultCallback(false) {
							@Override
							public void showLoading() { }
							@Override
							public void deliverResult(Object object) {
								super.deliverResult(object);
								SubscriptionResponse subscription = (SubscriptionResponse)object;
								UserProfile.getInstance(context).setLocalSubscribed(subscription.hasLocalPlan());
								UserProfile.getInstance(context).setInternationalSubscribed(subscription.hasInternationalPlan());
								if (localFragment != null)
									localFragment.setEditMode(subscription.hasLocalPlan());
								if (internationalFragment != null)
									internationalFragment.setEditMode(subscription.hasInternationalPlan());
							}
						});
						request.execute();
					}
				}
			});
			request.execute();
		}
	}

	private void loadChannels() {
		Channel[] localChannelsArray = UserProfile.getInstance(context).getChannels(true);
		Channel[] internationalChannelsArray = UserProfile.getInstance(context).getChannels(false);
		// Both lists must exist and be non-empty, or no adapter is set and the pager stays empty.
		// For example, 5 local and 0 international channels show nothing.
		if (localChannelsArray != null && internationalChannelsArray != null)
		if (localChannelsArray.length > 0 && internationalChannelsArray.length > 0) {
			pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					if (position == 0) {
						localFragment = new LiveChannelsFragment();
						localFragment.setChannels(UserProfile.getInstance(context).getChannels(true));
						localFragment.setEditMode(UserProfile.getInstance(context).isLocalSubscribed());
						return localFragment;
					} else {
						internationalFragment = new LiveChannelsFragment();
						internationalFragment.setChannels(UserProfile.getInstance(context).getChannels(false));
						internationalFragment.setEditMode(UserProfile.getInstance(context).isInternationalSubscribed());
						return internationalFragment;
					}
				}

				@Override
				public int getCount() {
					return 2;
				}
			};
			channelPager.setAdapter(pagerAdapter);
			// Saving is off, so the pager does not restore its page from saved state; the page
			// always follows showInternational through updateTabs.
			channelPager.setSaveEnabled(false);
			updateTabs();
		}
	}

	public void onToggle(View v) {
		// A tab tap only acts when it selects the other page; tapping the tab that is already
		// selected does nothing.
		if (showInternational && v == localTab) {
			showInternational = false;
			updateTabs();
		} else if (!showInternational && v == internationalTab) {
			showInternational = true;
			updateTabs();
		}
	}
}
