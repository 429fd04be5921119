package com.shush.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import b.a.a.b.e;
import b.a.a.b.k.a_2;

/**
 * An ImageView that loads its picture from a URL through the app's image loader. A failed load
 * leaves the view as it was and calls c.
 */
public class ImageViewLoading extends ImageView implements ImageLoadingListener {

	public ImageViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String url) {
		e.f().d(url, this, this);
	}

	/**
	 * Called when the image at imageUri could not be loaded.
	 */
	public void c(String imageUri, View view, a_2 failReason) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		c(imageUri, view, new a_2(failReason));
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
