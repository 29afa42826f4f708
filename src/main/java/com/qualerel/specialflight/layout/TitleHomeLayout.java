/*
 * Binds a title bar with a back button, a right home button and a label. Back finishes the
 * activity. Home returns to FlightSearchActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the
 * current activity, and while isBackHome is true it first asks for confirmation in an AlertDialog.
 */
package com.qualerel.specialflight.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.specialflight.activity.FlightSearchActivity;
import com.qualerel.specialflight.activity.R;

public class TitleHomeLayout implements View.OnClickListener{

	public RelativeLayout title_home_layout;
	public Button btn_back;
	public Button btn_right;
	public TextView title_label;
	private Activity activity;
	/**
	 * Public and also reachable through the setter and getter; when false, the home button
	 * navigates with no prompt.
	 */
	public boolean isBackHome = true;//回首页前是否弹出确认框  默认是true

	
	public TitleHomeLayout(Activity activity){
		this.activity = activity;
		title_home_layout = (RelativeLayout)activity.findViewById(R.id.common_title_home_layout);
		btn_back = (Button)activity.findViewById(R.id.btn_back);
		btn_right = (Button)activity.findViewById(R.id.btn_right);
		title_label = (TextView)activity.findViewById(R.id.title_label);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	
	/**
	 * Looks up views inside the given view and leaves title_home_layout null.
	 */
	public TitleHomeLayout(Activity activity,View view){
		this.activity = activity;
		btn_back = (Button)view.findViewById(R.id.btn_back);
		btn_right = (Button)view.findViewById(R.id.btn_right);
		title_label = (TextView)view.findViewById(R.id.title_label);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	
	public void setTitle(String text){
		title_label.setText(text);
	}
	
	public void setTitle(int resID){
		title_label.setText(resID);
	}
	
	/**
	 * Only ever shows the button; its starting visibility comes from the layout.
	 */
	public void setRightBtnVisible(){
		btn_right.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		if(v == btn_right){
			if(isBackHome){
				showDialog();
			}else{
				Intent intent = new Intent(activity, FlightSearchActivity.class);
				// CLEAR_TOP removes any activities above an existing FlightSearchActivity in the
				// task instead of stacking a new copy above them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(intent);
				activity.finish();
			}
			

		}else if (v==btn_back){
			activity.finish();
		}
	
	}
	
	 /** Create the Dialog UI and show it */
    private void showDialog() {
    	// The positive button performs the same navigation as the no-prompt branch; the negative
    	// button has no listener and only dismisses.
    	new AlertDialog.Builder(activity)
    			.setTitle(R.string.system_promot)
    			.setMessage(R.string.is_back_home)
    			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, FlightSearchActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						activity.finish();
					}
        		})
        		.setNegativeButton(R.string.cancel, null)
        		.create()
        		.show();
    }
    
    public void setIsBackHome(boolean isBackHome){
    	this.isBackHome = isBackHome;
    }
    
    public boolean getIsBackHome(){
		return isBackHome;
    }
}
