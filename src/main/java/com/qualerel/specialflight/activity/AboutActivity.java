/*
 * Shows the about screen from the about layout and sets the title bar text through TitleTwoLayout,
 * built only after the content view is in place.
 */
package com.qualerel.specialflight.activity;

import android.os.Bundle;

import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TitleTwoLayout layout = new TitleTwoLayout(this);
		layout.setTitle(R.string.more_about_title);
	}
}
