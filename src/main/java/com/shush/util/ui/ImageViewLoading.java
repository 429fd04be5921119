package com.shush.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An ImageView that loads its picture from a URL through the app's image loader. A failed load
 * leaves the view as it was.
 */
public class ImageViewLoading extends ImageView implements ImageLoadingListener {

	public ImageViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String url) {
		ImageLoader.getInstance().displayImage(url, this, this);
	}

	/**
	 * Called when the image at imageUri could not be loaded.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
