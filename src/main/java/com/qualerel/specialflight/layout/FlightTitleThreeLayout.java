/*
 * Binds a title bar made of a back button, date and filter image buttons and a label. The first
 * constructor searches the activity's content, and the second searches a given view but never
 * looks up the back button or the bar layout. onClick acts only on the back button by finishing
 * the activity. The date and filter buttons are exposed through getters and setters, and a setter
 * does not register this listener on the new button.
 */
package com.qualerel.specialflight.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.specialflight.activity.R;

public class FlightTitleThreeLayout implements View.OnClickListener{

	private RelativeLayout flight_title_three_layout;
	private Button btn_back;
	private ImageButton ib_date;
	private ImageButton ib_filter;
	private TextView tv_label;
	private Activity activity;
	public ImageButton getIb_date() {
		return ib_date;
	}

	public void setIb_date(ImageButton ib_date) {
		this.ib_date = ib_date;
	}

	public ImageButton getIb_filter() {
		return ib_filter;
	}

	public void setIb_filter(ImageButton ib_filter) {
		this.ib_filter = ib_filter;
	}

	
	public FlightTitleThreeLayout(Activity activity){
		this.activity = activity;
		flight_title_three_layout = (RelativeLayout)activity.findViewById(R.id.flight_title_three_layout);
		btn_back = (Button)activity.findViewById(R.id.btn_back);
		ib_date = (ImageButton)activity.findViewById(R.id.ib_date);
		ib_filter = (ImageButton)activity.findViewById(R.id.ib_filter);
		tv_label = (TextView)activity.findViewById(R.id.tv_label);
		btn_back.setOnClickListener(this);
		ib_date.setOnClickListener(this);
		ib_filter.setOnClickListener(this);
	}
	
	/**
	 * btn_back stays null here, so the back branch of onClick is never matched for bars built this
	 * way.
	 */
	public FlightTitleThreeLayout(Activity activity,View view){
		this.activity = activity;
		ib_date = (ImageButton)view.findViewById(R.id.ib_date);
		ib_filter = (ImageButton)view.findViewById(R.id.ib_filter);
		tv_label = (TextView)view.findViewById(R.id.tv_label);
		ib_date.setOnClickListener(this);
		ib_filter.setOnClickListener(this);
	}
	
	public void setTitle(String text){
		tv_label.setText(text);
	}
	
	public void setTitle(int resID){
		tv_label.setText(resID);
	}
	
	

	@Override
	public void onClick(View v) {
		// Date and filter clicks reach this method but do nothing in it; a caller's
		// setOnClickListener on those buttons replaces this listener.
		if(v==btn_back){
			activity.finish();
		}
	}
}
