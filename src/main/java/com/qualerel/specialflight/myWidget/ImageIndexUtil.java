/*
 * A horizontal row of dot images. setTotal rebuilds one dot per page and selects the first;
 * setSelectIndex gives one dot the selected drawable and the plain one to the rest.
 */
package com.qualerel.specialflight.myWidget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerel.specialflight.activity.R;

/**
 * 翻页的圆点：每页一个，当前页高亮。
 */
public class ImageIndexUtil extends LinearLayout {

	public ImageIndexUtil(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setTotal(int total) {
		removeAllViews();
		for (int i = 0; i < total; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
		setSelectIndex(0);
	}

	/**
	 * An index outside 0..count-1 leaves every dot plain, and a total of 0 leaves no dots.
	 */
	public void setSelectIndex(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i))
					.setImageResource(i == index ? R.drawable.image_index_selected
							: R.drawable.image_index);
		}
	}
}
