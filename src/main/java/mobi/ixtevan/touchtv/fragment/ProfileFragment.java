/*
 * Shows the user's VOD or live subscription: play-time limits on a 3G card and a Wi-Fi card, plus
 * an expiry date for prepaid plans. onViewCreated hides the root's children. It then either
 * redraws from a subscription kept or restored in onInit, or requests one and shows a retry button
 * on failure. updateLayout measures one fixed text-block size and binds the expiry, credit and two
 * time cards. alignWifiAndThreeG then waits for the first layout to set margins and card heights
 * from the real view sizes. The vod argument picks both the request and the color scheme.
 */
package mobi.ixtevan.touchtv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.activity.BaseActivity;
import mobi.ixtevan.touchtv.activity.BaseActivity.RequestCallback;
import mobi.ixtevan.touchtv.activity.PlainActivity;
import mobi.ixtevan.touchtv.model.Subscription;
import mobi.ixtevan.touchtv.response.SubscriptionResponse;

public class ProfileFragment extends PlainActivity {
	/**
	 * Read once from the "vod" argument; it picks the request and every VOD-or-live color and
	 * image.
	 */
	boolean vod; 
	/**
	 * Null until a response or saved state supplies one; when set, onViewCreated redraws without a
	 * request.
	 */
	Subscription subscription;
	/**
	 * -1 means not measured yet; both cards' text blocks are given this one size so they match.
	 */
	int wifiWidth = -1, wifiHeight = -1;
	@Override
	public void onViewCreated(Bundle savedState) {
		hideAll();
		if (subscription != null) {
			updateLayout();
		} else {
			// The retry button hides itself and the error text before asking again;
			// loadSubscription shows them again on another failure.
			findView(R.id.buttonretry).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					findView(R.id.buttonretry).setVisibility(View.GONE);
					findView(R.id.texterror).setVisibility(View.GONE);
					loadSubscription();
				}				
			});
			loadSubscription();
		}
	}

	private void updateLayout(){
		// The text block is measured once, without limits, while holding the unlimited and allowed
		// strings, and the result stays in the fields so later redraws of this instance reuse it.
		if (wifiWidth==-1 || wifiHeight==-1) {
			LinearLayout wifiLayout=(LinearLayout)findView(R.id.llwifi);
			
			TextView time = (TextView) findView(R.id.textwifitime);
			TextView unit = (TextView) findView(R.id.textwifiunit);

			String unlimited = getString(R.string.unlimited);
			String allowed = getString(R.string.allowed);
			time.setText(unlimited);
			unit.setText(allowed);
	
			wifiLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			
			wifiWidth=wifiLayout.getMeasuredWidth();
			wifiHeight=wifiLayout.getMeasuredHeight();
		}
		bindExpiry();
		bindCredits();
		bind3gCard();
		bindWifiCard();
		
		// Alignment comes after the bind calls because it reads the visibility they set on the
		// expiry and credit blocks.
		alignWifiAndThreeG();
	}
	
	private void alignWifiAndThreeG(){

		
		final RelativeLayout rlroot=(RelativeLayout)findView(R.id.rlroot);

		ViewTreeObserver vto = rlroot.getViewTreeObserver();
		// Sizes from getWidth and getHeight are only known after layout, so the work runs in a
		// global layout listener instead of right away.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				RelativeLayout rlroot=(RelativeLayout)findView(R.id.rlroot);
				
				int rltotalwidth = rlroot.getWidth();
				int rltotalheight = rlroot.getHeight();
						
				LinearLayout llcredits=(LinearLayout)findView(R.id.llcredits);

				// Visible credit and expiry blocks take their height from the space left for the
				// two cards.
				if (llcredits.getVisibility() == View.VISIBLE)
					rltotalheight = rltotalheight - llcredits.getHeight();			
				
				LinearLayout llexpiry=(LinearLayout)findView(R.id.llexpiry);

				if (llexpiry.getVisibility() == View.VISIBLE)
					rltotalheight = rltotalheight - llexpiry.getHeight();
				
				RelativeLayout rl3g=(RelativeLayout)findView(R.id.rl3g);
				
				RelativeLayout rlwifi=(RelativeLayout)findView(R.id.rlwifi);				
				
				// 3G
				// ImageView
				int imageViewWidth=((ImageView)findView(R.id.image3g)).getWidth();
				int imageViewHeight=((ImageView)findView(R.id.image3g)).getHeight();
				
				// LinearLayout
				int linearWidth=((LinearLayout)findView(R.id.ll3g)).getWidth();
				int linearHeight=((LinearLayout)findView(R.id.ll3g)).getHeight();
				
				// Separator
				int separatorWidth=((ImageView)findView(R.id.separator_g3)).getWidth();
				int separatorHeight=((ImageView)findView(R.id.separator_g3)).getHeight();

				// The free width around the icon, separator and text block is split into sixths,
				// and one sixth becomes the icon's right margin and the text block's left margin;
				// for example, root 720, separator 2, block 300 and icon 100 give (720 - 402) / 6
				// = 53.
				int marginHorizontal=(rltotalwidth-separatorWidth-linearWidth-imageViewWidth)/6; 
				((RelativeLayout.LayoutParams)(((ImageView)findView(R.id.image3g)).getLayoutParams())).rightMargin=marginHorizontal;
				((RelativeLayout.LayoutParams)(((LinearLayout)findView(R.id.ll3g)).getLayoutParams())).leftMargin=marginHorizontal;
				
				// Wifi				
				imageViewWidth=((ImageView)findView(R.id.imagewifi)).getWidth();
				imageViewHeight=((ImageView)findView(R.id.imagewifi)).getHeight();
				
				// LinearLayout
				linearWidth=((LinearLayout)findView(R.id.llwifi)).getWidth();
				linearHeight=((LinearLayout)findView(R.id.llwifi)).getHeight();
				
				// Separator
				separatorWidth=((ImageView)findView(R.id.separator_wifi)).getWidth();
				separatorHeight=((ImageView)findView(R.id.separator_wifi)).getHeight();

				marginHorizontal=(rltotalwidth-separatorWidth-linearWidth-imageViewWidth)/6; 
				((RelativeLayout.LayoutParams)(((ImageView)findView(R.id.imagewifi)).getLayoutParams())).rightMargin=marginHorizontal;
				((RelativeLayout.LayoutParams)(((LinearLayout)findView(R.id.llwifi)).getLayoutParams())).leftMargin=marginHorizontal;
				
				// Both cards get half of the height left over; for example, root 1000 with a
				// visible 200 expiry block and hidden credits gives 400 each.
				int widthHeight=(rltotalheight/2);
				rl3g.getLayoutParams().height=widthHeight;
				rlwifi.getLayoutParams().height=widthHeight;
				
				rlroot.requestLayout();
				
				// The listener removes itself after one pass, since the requestLayout above would
				// otherwise have it called again on later layouts; the older method name is used
				// below Jelly Bean.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					rlroot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				else {
					rlroot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		
		
		
	}
	
	private void bind3gCard() {
		RelativeLayout rl3g=(RelativeLayout)findView(R.id.rl3g);
		ImageView separator3g=(ImageView)findView(R.id.separator_g3); 
		ImageView image3g=(ImageView)findView(R.id.image3g);
		LinearLayout ll3g=(LinearLayout)findView(R.id.ll3g);
		
		TextView time = (TextView) findView(R.id.text3gtime);
		TextView unit = (TextView) findView(R.id.text3gunit);
		
		// Giving the 3G text block the size measured from the Wi-Fi block keeps both cards the
		// same.
		ll3g.getLayoutParams().width=wifiWidth;
		ll3g.getLayoutParams().height=wifiHeight;

		// -1 shows unlimited, 0 shows not allowed, 1 to 59 show 0 minutes, values below 3600 show
		// the value divided by 60 in minutes, and larger values show hours and minutes.
		int minutes = subscription.getPlayTime3GLimit();
		String timeStr = "0";
		String unitStr = getString(R.string.minutes);
		if (minutes==-1) {
			timeStr = getString(R.string.unlimited);
		}
		else if (minutes==0) {
			timeStr = getString(R.string.not);
			unitStr = getString(R.string.allowed);
		}
		else if (minutes < 60) {
			// Any negative value other than -1 also lands here and shows 0 minutes.
			timeStr = "0";
			unitStr = getString(R.string.minutes);
		}
		else if (minutes < 3600) {
			timeStr = String.valueOf(minutes / 60);
			unitStr = getString(R.string.minutes);
		}
		else {
			// Worked example: 5400 gives mins 90, hours 1 and minutes 30, so the text is 01:30
			// with the hours unit; hours of 100 or more are shown unpadded.
			int mins = minutes / 60;
			int hours = mins / 60;
			minutes = mins % 60;
			String hourStr = String.valueOf(hours);
			timeStr = String.valueOf(hours);
			if(hourStr.length()==0) {
				timeStr = "00";
			}else if(hourStr.length()==1) {
				timeStr = "0"+timeStr;
			}
			String minuteStr = String.valueOf(minutes);
			
			if(minuteStr.length() == 0)	
				minuteStr = "00";
			else if(minuteStr.length() == 1)
				minuteStr = "0"+minuteStr;
			timeStr = timeStr + ":" + minuteStr;

			unitStr = getString(R.string.hours);
		}
		time.setText(timeStr);
		unit.setText(unitStr);
		
		rl3g.setVisibility(View.VISIBLE);
		
		if (vod) {
			image3g.setImageResource(R.drawable.g3_vod);
			
			ll3g.setBackgroundResource(R.drawable.bg_hours_vod);

			
			time.setTextColor(Color.rgb(86,89,89));
			unit.setTextColor(Color.rgb(86,89,89));
		}
		else {
			image3g.setImageResource(R.drawable.g3_live);
			
			ll3g.setBackgroundResource(R.drawable.bg_hours_live);
			
			time.setTextColor(Color.WHITE);
			unit.setTextColor(Color.WHITE);
		}		
	}

	/**
	 * Both branches hide the credit block, so alignWifiAndThreeG never takes its height off the
	 * card space.
	 */
	@SuppressWarnings("unused")
	private void bindCredits() {
		LinearLayout llcredits=(LinearLayout)findView(R.id.llcredits);
		TextView credits=(TextView)findView(R.id.textcredits);
		TextView amount=(TextView)findView(R.id.textcredittext);
		if (vod) {
			llcredits.setVisibility(View.GONE);
		}
		else {
			llcredits.setVisibility(View.GONE);
		}
			
	}

	private void bindExpiry() {
		LinearLayout llexpiry = (LinearLayout) findView(R.id.llexpiry);
		LinearLayout llvaliduntil = (LinearLayout) findView(R.id.llvaliduntil);
		TextView validTxt = (TextView) findView(R.id.textvalid);
		TextView untilTxt = (TextView) findView(R.id.textuntil);
		TextView expire = (TextView) findView(R.id.textexpiry);
		
		// Only prepaid plans show the expiry block; otherwise it is GONE and its height is not
		// taken from the card space.
		if (subscription.isPrepaid()) {
			llexpiry.setVisibility(View.VISIBLE);
			validTxt.setText(getString(R.string.valid));
			untilTxt.setText(getString(R.string.until));
			expire.setText(subscription.getExpiryDate());
		}
		else {
			llexpiry.setVisibility(View.GONE);
		}
		
		if (vod) {			
			llvaliduntil.setBackgroundColor(Color.rgb(0,156,188));
			expire.setBackgroundColor(Color.rgb(247,210,22));

			validTxt.setTextColor(Color.WHITE);
			untilTxt.setTextColor(Color.WHITE);
			expire.setTextColor(Color.rgb(86,89,89));
		}
		else {
			llvaliduntil.setBackgroundColor(Color.rgb(172,61,131));
			expire.setBackgroundColor(Color.rgb(86,89,89));
			
			validTxt.setTextColor(Color.WHITE);
			untilTxt.setTextColor(Color.WHITE);
			expire.setTextColor(Color.WHITE);
		}
	}

	private void bindWifiCard(){
		RelativeLayout rlwifi=(RelativeLayout)findView(R.id.rlwifi);
		ImageView separatorWifi=(ImageView)findView(R.id.separator_wifi); 
		ImageView imagewifi=(ImageView)findView(R.id.imagewifi);
		LinearLayout lwifi=(LinearLayout)findView(R.id.llwifi);
		
		TextView time = (TextView) findView(R.id.textwifitime);
		TextView unit = (TextView) findView(R.id.textwifiunit);

		// Same fixed size as the 3G block, measured in updateLayout.
		lwifi.getLayoutParams().width=wifiWidth;
		lwifi.getLayoutParams().height=wifiHeight;
		
		// Formatted exactly as the 3G limit; for example, 150 shows 2 minutes and 36000 shows
		// 10:00 hours.
		int minutes = subscription.getPlayTimeWifiLimit();
		String timeStr = "0";
		String unitStr = getString(R.string.minutes);
		if (minutes==-1) {
			timeStr = getString(R.string.unlimited);
		}
		else if (minutes==0) {
			timeStr = getString(R.string.not);
			unitStr = getString(R.string.allowed);
		}
		else if (minutes < 60) {
			timeStr = "0";
			unitStr = getString(R.string.minutes);
		}
		else if (minutes < 3600) {
			timeStr = String.valueOf(minutes / 60);
			unitStr = getString(R.string.minutes);
		}
		else {
			int mins = minutes / 60;
			int hours = mins / 60;
			minutes = mins % 60;
			String hourStr = String.valueOf(hours);
			timeStr = String.valueOf(hours);
			if(hourStr.length()==0) {
				timeStr = "00";
			}else if(hourStr.length()==1) {
				timeStr = "0"+timeStr;
			}
			String minuteStr = String.valueOf(minutes);
			
			if(minuteStr.length() == 0)	
				minuteStr = "00";
			else if(minuteStr.length() == 1)
				minuteStr = "0"+minuteStr;
			timeStr = timeStr + ":" + minuteStr;

			unitStr = getString(R.string.hours);
		}
		time.setText(timeStr);
		unit.setText(unitStr);
		
		rlwifi.setVisibility(View.VISIBLE);
		
		if (vod) {		
			imagewifi.setImageResource(R.drawable.wifi_vod);
			
			lwifi.setBackgroundResource(R.drawable.bg_hours_vod);
			
			time.setTextColor(Color.rgb(86,89,89));
			unit.setTextColor(Color.rgb(86,89,89));
		}
		else {
			imagewifi.setImageResource(R.drawable.wifi_live);
			lwifi.setBackgroundResource(R.drawable.bg_hours_live);
			
			time.setTextColor(Color.WHITE);
			unit.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps each child's space in the layout while nothing is bound;
	 * the bind methods later show the cards and set the expiry and credit blocks.
	 */
	private void hideAll() {
		RelativeLayout rlroot=(RelativeLayout)findView(R.id.rlroot);
		for (int i=0;i<rlroot.getChildCount();i++) {
			rlroot.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		
	}

	private void loadSubscription() {
		ApiRequest req;
		if (vod) {
			req = ApiRequest.createVodSubscriptionRequest(context);
		} else {
			req = ApiRequest.createLiveSubscriptionRequest(context);
		}
		req.setCallback(new RequestCallback((BaseActivity) getActivity(), false) {
			@Override
			public void deliverResult(Object response) {
				super.deliverResult(response);

				SubscriptionResponse r = (SubscriptionResponse) response;

				// A response without a subscription shows the not-subscribed error with a retry
				// button, the same way onError handles a failed request.
				if (r.isFound()) {
					subscription = r.getSubscription();
					// The layout is bound only while the fragment is still attached; the
					// subscription is kept either way.
					if(!isDetached())
						updateLayout();
				} else {
					findView(R.id.progress).setVisibility(View.GONE);
					findView(R.id.texterror).setVisibility(View.VISIBLE);
					((TextView)findView(R.id.texterror)).setText(getString(R.string.notsubscribed));
					findView(R.id.buttonretry).setVisibility(View.VISIBLE);
				}
			}

			// Progress visibility follows the request: showLoadingDialog shows the view and
			// refreshContent hides it.
			@Override
			protected void refreshContent() {
				findView(R.id.progress).setVisibility(View.GONE);
			}
			
			@Override
			protected void showLoadingDialog() {
				findView(R.id.progress).setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				findView(R.id.progress).setVisibility(View.GONE);
				findView(R.id.texterror).setVisibility(View.VISIBLE);
				((TextView)findView(R.id.texterror)).setText(getString(R.string.requestfailed));
				
				findView(R.id.buttonretry).setVisibility(View.VISIBLE);
			}
		});
		req.execute();
	}

	@Override
	public void onInit(Bundle savedState) {
		super.onInit(savedState);
		vod = getArguments().getBoolean("vod", false);
		// A saved subscription makes onViewCreated skip the request; width and height default to
		// -1, so missing keys lead to a new measurement.
		if (savedState != null) {
			subscription = (Subscription) savedState.getSerializable("sub");
			wifiWidth=savedState.getInt("width",-1);
			wifiHeight=savedState.getInt("height",-1);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		// Nothing is written until a subscription has loaded, so a restore then starts a new
		// request.
		if (subscription != null) {
			outState.putSerializable("sub", subscription);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public int getLayoutId(Bundle bundle) {
		return R.layout.fragment_profile;
	}
}
