/*
 * Splash screen that prepares local files and the database, then asks the update library whether a
 * newer build exists and either offers it or moves on to FlightSearchActivity. The listener's
 * status decides the path: statuses 0 and 2 go to update, and 1 and 3 go to toMain. isGo makes
 * sure the search screen is started at most once.
 */
package com.qualerel.specialflight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.util.DatabaseTools;
import com.qualerel.verybase.util.Utilities;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

@SuppressLint("ParserError")
public class LoadingActivity extends MyBaseActivity {

	boolean isGo=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, so the content is set only after
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
        
        Utilities.CheckFileRoot(getApplication());
        
        new DatabaseTools(getApplicationContext());
        DatabaseTools.checkDatabase();
       
        // With the automatic popup off, the listener below decides what to show, and the check
        // runs on any network.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                case 0: // has update
                    update(updateInfo);
                    break;
                case 1: // has no update
                	toMain();
                    break;
                case 2: // none wifi
                	update(updateInfo);
                    break;
                case 3: // time out
                	toMain();
                    break;
                }
            }
        });
        UmengUpdateAgent.update(this);
		
	}

	private void update(UpdateResponse updateInfo) {
		String log=updateInfo.updateLog;		
		final String url=updateInfo.path;
		String version=updateInfo.version;
		String msg = "";
		String upd = "";
		// updateLog is read as "message-flag", so "New fares-N" gives msg "New fares" and upd "N".
		// Without a dash both stay empty and the flow ends in toMain.
		if(log.contains("-")){
			String[] s = log.split("-");
			msg = s[0];
			if(s.length>1){
				upd = s[1];
			}
		}
		
		// Y and N both show a dialog that cannot be cancelled; its update button opens the link
		// and ends the process. Only N adds a later button, which continues to the search screen.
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
						toMain();
					}
				
				});
			}
			builder.setCancelable(false);
			builder.show();
		}else if("U".equals(upd)){
			downApk(url);
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{
			toMain();
		}
	}
	
	private void downApk(String url) {
		// An empty path opens nothing, and any exception from starting the view intent is caught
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
	
	private void toMain() {
		if(!isGo){
			isGo=true;
			Intent intent = new Intent(this,FlightSearchActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
