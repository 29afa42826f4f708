/*
 * Screen with rows for a manual update check, feedback, suggestions and about, plus the version
 * text from SystemConfig.versionNumber. The update row runs the same update library check as the
 * splash screen. Here, though, results are answered with toasts or this class's own update dialog,
 * and the user stays on the screen. Pressing back asks for confirmation and, on yes, returns to
 * FlightSearchActivity with an exit flag.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerel.specialflight.layout.BottomLayout;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.util.SystemConfig;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 更多模块
 * 
 * 
 */

public class MoreActivity extends MyBaseActivity implements View.OnClickListener {

	/** 意见反馈 **/
	private RelativeLayout more_rl_feedback;
	
	/** 版本检测 **/
	private RelativeLayout more_rl_update;
	
	/** 关于 **/
	private RelativeLayout more_rl_about;

	/** 建议抱怨**/
	private RelativeLayout more_rl_suggest;

	/** 版权 **/
	private TextView tv_copyright;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_more);
		
		TitleTwoLayout titleTwoLayout=new TitleTwoLayout(this);	
		// The title's back button is hidden; leaving is handled through the back key in onKeyDown.
		titleTwoLayout.btn_back.setVisibility(View.GONE);
		titleTwoLayout.setTitle(R.string.flight_more_title);	
		
		new BottomLayout(this);
				
		more_rl_update=(RelativeLayout) findViewById(R.id.more_rl_update);
		more_rl_feedback=(RelativeLayout) findViewById(R.id.more_rl_feedback);		
		more_rl_about=(RelativeLayout) findViewById(R.id.more_rl_about);
		more_rl_suggest=(RelativeLayout) findViewById(R.id.more_rl_suggest);
		
		tv_copyright=(TextView) findViewById(R.id.tv_copyright);
		
		//设置版本号
		tv_copyright.setText("版本:"+SystemConfig.versionNumber);
		
		//监听
		more_rl_update.setOnClickListener(this);
		more_rl_feedback.setOnClickListener(this);
		more_rl_about.setOnClickListener(this);
		more_rl_suggest.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		if (v==more_rl_update) {
		    // The row stays unclickable until the listener returns, so repeated taps cannot start
		    // overlapping checks. Every status, including any outside 0 to 3, re-enables it.
		    more_rl_update.setClickable(false);
		    //check update
			UmengUpdateAgent.setUpdateAutoPopup(false);
	        UmengUpdateAgent.setUpdateOnlyWifi(false);
	        
	        // The listener is set on each tap, just before update(this), so the result is answered
	        // by this screen's toasts and update method.
	        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
	            @Override
	            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
	                switch (updateStatus) {
	                case 0: // has update
	                    update(updateInfo);
	                    break;
	                case 1: // has no update
	                	 Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
	                    break;
	                case 2: // none wifi
	                	update(updateInfo);
	                    break;
	                case 3: // time out
	                	 Toast.makeText(mContext, "检查到您的网络已经断了，暂时无法为您更新，请先检查网络设置", Toast.LENGTH_SHORT).show();
	                    break;
	                }
	                more_rl_update.setClickable(true);
	            }
	        });   
	        UmengUpdateAgent.update(this);	        

		} else if (v==more_rl_feedback) {
			
			Intent intent=new Intent(this,ClientFeedBackActivity.class);
			startActivity(intent);
			
		}  else if (v==more_rl_about) {				

			Intent intent=new Intent(this,AboutActivity.class);
			startActivity(intent);

		} else if (v==more_rl_suggest) {			
			
			// Suggestions open the same feedback screen as the feedback row.
			Intent intent=new Intent(this,ClientFeedBackActivity.class);
			startActivity(intent);			
		}
	}
	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {    
	    boolean isBack = false;  
	    // Back always opens the leave dialog and reports the key as handled; other keys get the
	    // default handling.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	openOptionsDialog();
	    	isBack = true;
	    }else{
	    	isBack = super.onKeyDown(keyCode, event);
	    }
	    return isBack;
	  }
	   
	  
	  private void openOptionsDialog(){ 
		  new AlertDialog.Builder(this) 
		  .setTitle("离开") 
		  .setMessage("你确定要离开？") 
		  .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		  @Override 
		  public void onClick(DialogInterface dialog, int which) { 
			  Bundle bd=new Bundle();
			  bd.putBoolean("exit", true);
			  // FLAG_ACTIVITY_CLEAR_TOP brings back an existing FlightSearchActivity and closes
			  // the screens above it. That activity receives the exit extra, and this screen
			  // finishes as well.
			  Intent intent=new Intent(MoreActivity.this,FlightSearchActivity.class);
			  intent.putExtras(bd);
			  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(intent);
			  finish(); 
		  }}) 
		  .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
		  @Override
		  public void onClick(DialogInterface dialog,    
		    int which) { 
		    dialog.cancel();    
		  }}).show();    
	  }   
	
	
	private void update(UpdateResponse updateInfo) {
		String log=updateInfo.updateLog;		
		final String url=updateInfo.path;
		String version=updateInfo.version;
		String msg = "";
		String upd = "";
		// The log is parsed the same way as on the splash screen: "Faster search-Y" gives msg
		// "Faster search" and upd "Y". A log without a dash leaves both empty and ends in the
		// up-to-date toast.
		if(log.contains("-")){
			String[] s = log.split("-");
			msg = s[0];
			if(s.length>1){
				upd = s[1];
			}
		}
		// Unlike the splash screen, this dialog can be cancelled, and the later button only closes
		// it, leaving the user on this screen.
		if("Y".equals(upd)||"N".equals(upd)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("检测到最新版本"+version);
			builder.setMessage(msg);
			builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					downApk(url);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			if("N".equals(upd)){
				builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				
				});
			}
			builder.show();
		}else if("U".equals(upd)){
			downApk(url);
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{

	        Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
		
	private void downApk(String url) {
		// An empty path does nothing, and any exception from starting the view intent is caught
		// and dropped.
		if(!"".equals(url)){
			try {
				Uri uri = Uri.parse(url);  
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent); 
			} catch (Exception e) {
			}
		}
	}

}
