/*
 * Binds an array of channels into rows that show a loaded image, a title split over two text views
 * and an optional play button. One showPlayButton flag applies to every row. setShowPlayButton
 * only changes the flag, so a row shows the change when it is next bound, for example after
 * notifyDataSetChanged.
 */
package mobi.ixtevan.touchtv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shush.util.ui.ImageViewLoading;

import app.ui.BaseActivity;
import app.ui.font.FontApplier;
import app.ui.font.FontProvider;
import mobi.ixtevan.touchtv.R;
import mobi.ixtevan.touchtv.api.ApiRequest;
import mobi.ixtevan.touchtv.model.Channel;

public class LiveChannelAdapter extends ArrayAdapter<Channel> {
	private LayoutInflater inflater;
	private FontProvider fontProvider;
	private boolean showPlayButton;

	public LiveChannelAdapter(BaseActivity context, Channel[] items, boolean showPlayButton) {
		super(context, R.layout.layout_livechannel, 0, items);
		fontProvider = context.getFontProvider();
		inflater = LayoutInflater.from(context);
		this.showPlayButton = showPlayButton;
	}

	public void setShowPlayButton(boolean showPlayButton) {
		this.showPlayButton = showPlayButton;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			v = inflater.inflate(R.layout.layout_livechannel, null);
			// The font is applied only once, when a row is inflated. Recycled rows keep it.
			FontApplier.apply(v, fontProvider);

			ViewHolder holder = new ViewHolder();
			holder.image = (ImageViewLoading) v.findViewById(R.id.image);
			holder.title1 = (TextView) v.findViewById(R.id.texttitle1);
			holder.title2 = (TextView) v.findViewById(R.id.texttitle2);
			holder.playButton = (ImageView) v.findViewById(R.id.imageplay);

			v.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) v.getTag();
		// The image URL is built from the channel by ApiRequest.getImageUrl.
		holder.image.loadImage(ApiRequest.getImageUrl(this.getItem(position)));

		// split the title at the first space into two lines
		String txt = getItem(position).getDisplayTitle();
		int index = txt.indexOf(' ');
		
		if(index == -1) {
			holder.title1.setText(txt);
			// Cleared explicitly so a recycled row does not keep a previous channel's second line.
			holder.title2.setText("");
		} else {
			holder.title1.setText(txt.substring(0, index));
			// The second part keeps the leading space: "Channel One Plus" gives "Channel" and "
			// One Plus".
			holder.title2.setText(txt.substring(index, txt.length()));	
		}

		if (showPlayButton) {
			holder.playButton.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the row drops the button's space.
			holder.playButton.setVisibility(View.GONE);
		}
		
		return v;
	}

	public static class ViewHolder {
		ImageViewLoading image;
		TextView title1;
		TextView title2;
		public ImageView playButton;
	}
}
