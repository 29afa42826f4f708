/*
 * Tells the user the order has been submitted and payment is in progress, highlighting two
 * durations in the message. A single button leads back to the flight search screen, and since the
 * title back button is hidden, that button is the intended way out.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ParserError")
public class FlightOrderPayingActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Button success_continue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_order_paying);
		TitleTwoLayout titleBar = new TitleTwoLayout(this);
		titleBar.setTitle(R.string.flight_order);
		titleBar.btn_back.setVisibility(View.GONE);
		init();
	}
private void init(){
	success_continue=(Button) findViewById(R.id.success_continue);
	success_continue.setOnClickListener(this);
	String content="  您的订单已经提交,信用卡扣款中，支付成功10分钟内您将收到同程的确认短信，30分钟后进入我的同程查看电子客票号!";
	TextView tv_content=(TextView) findViewById(R.id.tv_content);
    SpannableStringBuilder style=new SpannableStringBuilder(content);  
    // Span offsets are character positions in content, counting the two leading spaces: 22 to 26
    // covers "10分钟" and 39 to 43 covers "30分钟", with the end index exclusive. Any edit to the text
    // before them shifts these positions.
    style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c00")),22,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
    style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c00")),39,43,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
    tv_content.setText(style); 
}



	@Override
	public void onClick(View v) {
		if (v == success_continue) {
			MobclickAgent.onEvent(this, "801");
			Intent intent = new Intent(activity,FlightSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
	}

}
