/*
 * Order-success screen whose view-order button starts disabled and counts down before it becomes
 * usable, while the continue button returns to the flight search screen at any time. The count,
 * the handler and the task together form a single countdown that onDestroy cancels.
 */
package com.qualerel.specialflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class FlightOrderSuccessActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Button success_continue;
	private Button success_vieworder;
	/**
	 * Ticks left; only task decrements it and nothing resets it, so the countdown runs once per
	 * screen.
	 */
	private int count=10;
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// With count starting at 10 and the first post one second after init, the label shows
			// 10 down to 1 at seconds 1 to 10, and the button is enabled at second 11 without a
			// further post.
			if (count > 0) {
				handler.postDelayed(this, 1 * 1000);
				success_vieworder.setText("订单生成中(" + count + ")");
				count--;
			} else {
				success_vieworder.setBackgroundResource(R.drawable.selector_btn_success);
				success_vieworder.setText("查看订单");
				success_vieworder.setEnabled(true);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_order_success);
		TitleTwoLayout titleBar = new TitleTwoLayout(this);
		titleBar.setTitle(R.string.flight_order);
		titleBar.btn_back.setVisibility(View.GONE);
		init();
	}
private void init(){
	success_continue=(Button) findViewById(R.id.success_continue);
	success_vieworder=(Button) findViewById(R.id.success_vieworder);
	success_continue.setOnClickListener(this);
	success_vieworder.setOnClickListener(this);
	// Stays disabled until task finds count at 0, so the order screen cannot be opened during the
	// countdown.
	success_vieworder.setEnabled(false);
	handler.postDelayed(task, 1 * 1000);
}



	@Override
	public void onClick(View v) {
		if (v == success_continue) {
			MobclickAgent.onEvent(this, "801");
			Intent intent = new Intent(activity,FlightSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (v==success_vieworder) {
			MobclickAgent.onEvent(this, "802");
			Intent intent = new Intent(activity,MyFlightOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown stops with the screen.
		handler.removeCallbacks(task);
	}

}
