/*
 * A loading image view that, after normal measuring, sets its height from its width times an
 * aspect ratio. It takes that ratio from its current drawable. The static bindCategory styles a
 * category tile: it picks the wrapper background from the category's color name and starts loading
 * the category image into the given icon.
 */
package mobi.ixtevan.touchtv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.shush.util.ui.ImageViewLoading;

import mobi.ixtevan.touchtv.model.Category;

public class AspectImageView extends ImageViewLoading {
	private double aspectRatio;

	/**
	 * Color names match case-insensitively. Any other name clears the background with resource 0.
	 * A null icon skips the image load.
	 */
	static public void bindCategory(final Category c,  View wrapper, ImageViewLoading icon) {
		if(c.getBackgroundColor().equalsIgnoreCase("yellow")){
			wrapper.setBackgroundResource(R.drawable.icon_yellow);
		}else if(c.getBackgroundColor().equalsIgnoreCase("green")){
			wrapper.setBackgroundResource(R.drawable.icon_green);
		}else if(c.getBackgroundColor().equalsIgnoreCase("magenta")){
			wrapper.setBackgroundResource(R.drawable.icon_fuschia);
		}else if(c.getBackgroundColor().equalsIgnoreCase("blue")){
			wrapper.setBackgroundResource(R.drawable.icon_blue);
		}else if(c.getBackgroundColor().equalsIgnoreCase("gray")){
			wrapper.setBackgroundResource(R.drawable.icon_darkgrey);
		}else{
			wrapper.setBackgroundResource(0);
		}
		
		if(icon != null){
			icon.loadImage(c.getImageUrl());
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		double height = getMeasuredHeight();
		double width = getMeasuredWidth();
		// The ratio is the image's own, once there is an image that has a size.
		Drawable image = getDrawable();
		if (image != null && image.getIntrinsicWidth() > 0)
			aspectRatio = (double) image.getIntrinsicHeight() / image.getIntrinsicWidth();

		// height follows the width by aspectRatio, with one pixel of tolerance
		if (Math.abs(aspectRatio * width - height) <= 1) {
			return;
		}
		// Example: a 200 by 100 drawable gives a ratio of 0.5, so a width of 300 yields height
		// 150. A measured height of 151 would pass the check above unchanged. With no sized
		// drawable the ratio keeps its last value, zero at first.
		setMeasuredDimension(getMeasuredWidth(), (int) (aspectRatio * width));
	}

	public AspectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
