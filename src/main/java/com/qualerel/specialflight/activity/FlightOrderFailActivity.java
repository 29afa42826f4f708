/*
 * Order-failure screen with the title back button hidden, offering two exits: retry by finishing
 * back to the previous screen, or return to FlightSearchActivity. Each exit records an analytics
 * event first.
 */
package com.qualerel.specialflight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class FlightOrderFailActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Button fail_again;
	private Button fail_main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_order_fail);
		TitleTwoLayout titleBar = new TitleTwoLayout(this);
		titleBar.setTitle(R.string.flight_order);
		titleBar.btn_back.setVisibility(View.GONE);
		init();
	}
private void init(){
	fail_again=(Button) findViewById(R.id.fail_again);
	fail_main=(Button) findViewById(R.id.fail_main);
	fail_again.setOnClickListener(this);
	fail_main.setOnClickListener(this);
	
}
	@Override
	public void onClick(View v) {
		if (v==fail_again) {
			MobclickAgent.onEvent(this, "901");
			finish();
		} else if (v==fail_main) {
			MobclickAgent.onEvent(this, "902");
			Intent intent = new Intent(activity,FlightSearchActivity.class);
			// CLEAR_TOP closes any activities above an existing FlightSearchActivity in the task,
			// so the order screens are not left on the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	
}
