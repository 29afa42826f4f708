/*
 * Collects a feedback text and an 11-character phone number, then sends them with the app version,
 * device model, Android release and network type appended to the text. submitFeedback builds the
 * request and passes it to getData with strParameter[18]. setData shows the description from the
 * response header in a dialog whose confirm button closes the screen, and setErrData shows an
 * error description as a toast.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.entity.reqbody.ClientFeedBackReqBody;
import com.qualerel.verybase.entity.resbody.ClientFeedBackResBody;
import com.qualerel.verybase.helper.NetworkUtil;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;

import java.lang.reflect.Type;

/**
 * 客户意见反馈
 *
 */
public class ClientFeedBackActivity extends MyBaseActivity implements View.OnClickListener{
	
	private Button btn_feedback_commit;
	private EditText feedback_content,feedback_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		TitleTwoLayout layout=new TitleTwoLayout(this);
		layout.setTitle(R.string.flight_feedback);
		
		btn_feedback_commit = (Button) findViewById(R.id.feedBack_btn_commit);
		btn_feedback_commit.setOnClickListener(this);
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		feedback_phone = (EditText) findViewById(R.id.feedback_phone);
	}
	
	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		if(v == btn_feedback_commit){
			// Phone is required and must be exactly 11 characters; only its length is checked, not
			// its digits.
			if(feedback_phone.getText().length() == 0){
				Utilities.showToast("手机号不能为空！", this);
				return;
			}
			if(feedback_phone.getText().length() != 0 && feedback_phone.getText().length() != 11){
				Utilities.showToast("手机号码填写不正确", this);
				return;
			}
			// TextView.length() counts characters, so four characters are rejected and five pass.
			if(feedback_content.length() < 5){
				Utilities.showToast("意见和建议不能少于5个字", this);
				return;
			}
			String content = feedback_content.getText().toString();
			String versionNumber = SystemConfig.versionNumber;
			String device_model = android.os.Build.MODEL;	// 手机型号
	        String version_release = android.os.Build.VERSION.RELEASE;	// android系统版本号
	     // 判断当前用户的网络类型
		   int state = NetworkUtil.getNetworkState(this);
		   String netWork = "";
		   if (state==0) {
		   	 netWork = "其他方式";
			}
		   else if(state==1){
			   netWork = "wifi";
		   }
		   else if(state==2){
			   netWork = "3G";
		   }
		   else {
			   netWork = "其他方式";
		   }
	        
	        // The user's text comes first, followed by a bracketed block with one line each for
	        // app version, model, OS release and network.
	        String feedBack = content + "【\nAPP版本号:" + versionNumber+ "\n机型:"+ device_model+ "\n操作系统: Android "+ version_release + "\n上网方式:"+ netWork + "】";
			submitFeedback(feedBack);
		}
	}
	
	/** 客户提交意见反馈 **/
	public void submitFeedback(String feedBack) {
		// The channel, role and type values are fixed for every submission from this screen. The
		// phone is read from the field again at send time.
		ClientFeedBackReqBody reqBody = new ClientFeedBackReqBody();
		reqBody.setFeedbackContent(feedBack);
		reqBody.setMobileNumber(feedback_phone.getText().toString());
		reqBody.setFeedbackChannelId("20");
		reqBody.setFeedbackRoleId("20");
		reqBody.setFeedbackType("2");
		Type clazz = new TypeToken<ResponseTObject<ClientFeedBackResBody>>(){}.getType();  
		getData(SystemConfig.strParameter[18], reqBody, clazz);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setData(Object obj, String strParam) {
		super.setData(obj, strParam);
		if (strParam.equals(SystemConfig.strParameter[18][0])) {
			ResponseTObject<ClientFeedBackResBody> de = (ResponseTObject<ClientFeedBackResBody>)obj;
			// With a null response nothing is shown and the screen stays open.
			if(de != null){
				new AlertDialog.Builder(this).setTitle("提示").setMessage(de.getResHeaderObject().getRspDesc())
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes the dialog and finishes the activity, returning to the
						// previous screen.
						dialog.cancel();
						finish();
					}
				}).show();
			}
		}
	}
	
	@Override
	public void setErrData(ResponseHeaderObject header, String strParam) {
		super.setErrData(header, strParam);
		// Only the feedback request is handled here; the header's description is shown and the
		// screen stays open for another try.
		if (strParam.equals(SystemConfig.strParameter[18][0])) {
			Utilities.showToast(header.getRspDesc(), this);
		}
	}
}
