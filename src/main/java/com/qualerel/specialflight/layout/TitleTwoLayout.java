/*
 * Binds a title bar with a back button, a right button and a label, where a back click finishes
 * the activity. The right button gets no click listener here and is only made visible through
 * setRightBtnVisible. The second constructor searches a given view instead of the activity and
 * leaves title_two_layout null.
 */
package com.qualerel.specialflight.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.specialflight.activity.R;

public class TitleTwoLayout implements View.OnClickListener{

	public RelativeLayout title_two_layout;
	public Button btn_back;
	public Button btn_right;
	public TextView title_label;
	private Activity activity;
	public boolean isBackHome = true;

	
	public TitleTwoLayout(Activity activity){
		this.activity = activity;
		title_two_layout = (RelativeLayout)activity.findViewById(R.id.title_two_layout);
		btn_back = (Button)activity.findViewById(R.id.btn_back);
		btn_right = (Button)activity.findViewById(R.id.btn_right);
		title_label = (TextView)activity.findViewById(R.id.title_label);
		// Only the back button is registered, so btn_right clicks are never routed to this class.
		btn_back.setOnClickListener(this);
	}
	
	public TitleTwoLayout(Activity activity,View view){
		this.activity = activity;
		btn_back = (Button)view.findViewById(R.id.btn_back);
		btn_right = (Button)view.findViewById(R.id.btn_right);
		title_label = (TextView)view.findViewById(R.id.title_label);
		btn_back.setOnClickListener(this);
	}
	
	public void setTitle(String text){
		title_label.setText(text);
	}
	
	public void setTitle(int resID){
		title_label.setText(resID);
	}
	
	public void setRightBtnVisible(){
		btn_right.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Finishing the activity returns to whatever activity is below it in the task.
		if (v==btn_back){
			activity.finish();
		}
	}
	
}
