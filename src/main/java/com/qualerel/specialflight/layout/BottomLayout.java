/*
 * Drives the four-button bottom tab bar of the host activity. The constructor looks up the
 * buttons, attaches the touch listener and marks the host activity's own tab selected and
 * disabled. A press on another tab starts that tab's activity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes the current one. Two of the tabs also log a Umeng analytics event first. onClick
 * repeats the same routing, but the constructor registers only touch listeners.
 */
package com.qualerel.specialflight.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qualerel.specialflight.activity.FlightDynamicSearchActivity;
import com.qualerel.specialflight.activity.FlightSearchActivity;
import com.qualerel.specialflight.activity.MoreActivity;
import com.qualerel.specialflight.activity.MyFlightOrderActivity;
import com.qualerel.specialflight.activity.R;
import com.umeng.analytics.MobclickAgent;

public class BottomLayout  implements View.OnClickListener,View.OnTouchListener{
	
	public Activity activity;
	public LinearLayout bottomBar;
	
	public ImageButton bottom_main;
	public ImageButton bottom_myOrder;
	public ImageButton bottom_flight;
	public ImageButton bottom_more;
	
	public BottomLayout(Activity activity){
		this.activity = activity;
		// Must be built after the activity's layout with these IDs is set, or findViewById returns
		// null and the listener calls throw.
		bottomBar = (LinearLayout)activity.findViewById(R.id.bottom_layout);
		bottom_main = (ImageButton)activity.findViewById(R.id.bottom_main);
		bottom_myOrder = (ImageButton)activity.findViewById(R.id.bottom_myOrder);
		bottom_flight = (ImageButton)activity.findViewById(R.id.bottom_flight);
		bottom_more = (ImageButton)activity.findViewById(R.id.bottom_more);
		bottom_myOrder.setOnTouchListener(this);
		bottom_main.setOnTouchListener(this);
		bottom_flight.setOnTouchListener(this);
		bottom_more.setOnTouchListener(this);
		
		// Disabling the host's own tab keeps a press from relaunching the same screen, because
		// Android skips a view's touch listener while the view is disabled.
		if(activity instanceof FlightSearchActivity){
			bottom_main.setSelected(true);
			bottom_main.setEnabled(false);
		}else if(activity instanceof MyFlightOrderActivity){
			bottom_myOrder.setSelected(true);
			bottom_myOrder.setEnabled(false);
		}else if(activity instanceof FlightDynamicSearchActivity){
			bottom_flight.setSelected(true);
			bottom_flight.setEnabled(false);
		}else if(activity instanceof MoreActivity){
			bottom_more.setSelected(true);
			bottom_more.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==bottom_main){
			Intent intent = new Intent(activity, FlightSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}else if(v==bottom_myOrder){
			// The event IDs are passed to MobclickAgent as they stand.
			MobclickAgent.onEvent(activity, "102");
			Intent intent = new Intent(activity, MyFlightOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}else if(v==bottom_flight){
			Intent intent = new Intent(activity, FlightDynamicSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}else if(v==bottom_more){
			MobclickAgent.onEvent(activity, "103");
			Intent intent = new Intent(activity, MoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Navigation fires on ACTION_DOWN, so the first touch switches tabs without waiting for
		// release.
		if(v==bottom_main){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Intent intent = new Intent(activity, FlightSearchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
		}else if(v==bottom_myOrder){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					MobclickAgent.onEvent(activity, "102");
					Intent intent = new Intent(activity, MyFlightOrderActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
		}else if(v==bottom_flight){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Intent intent = new Intent(activity, FlightDynamicSearchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
		}else if(v==bottom_more){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					MobclickAgent.onEvent(activity, "103");
					Intent intent = new Intent(activity, MoreActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
		}
		// Returning false leaves the event to the button's own handling, such as its pressed
		// state.
		return false;  
	}
	
	
	
	
}
