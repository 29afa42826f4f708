/*
 * Runs HTTP requests on worker threads and hands each result back to the UI thread through one
 * Handler, which then calls overridable hooks. A request made with a progress dialog is tracked in
 * dataDefault, and only one can run at a time. Requests made without a dialog are tracked in
 * mapNoDialog, with at most one per first parameter. Each MyThread calls HttpHelper.post, stores
 * the result in its bundle and posts a message whose code is its load type. The handler then calls
 * setData/setErrData or setDataMore/setErrDataMore and finally releases the slot. onCreate must
 * run first because it builds the dialog and the image loader that the other methods use.
 */
package com.qualerel.verybase.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerel.specialflight.activity.R;
import com.qualerel.verybase.bundledata.BaseActivityDataBundle;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.base.ResponseHeaderObject;
import com.qualerel.verybase.exception.BizException;
import com.qualerel.verybase.helper.HttpHelper;
import com.qualerel.verybase.util.Utilities;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each response is cast to ResponseTObject to read its header, so T is expected to be such a
 * response type. T1 is the request body passed to HttpHelper.post.
 */
public class MyBaseActivity<T, T1>  extends Activity{
	
	public Context mContext;
	//图片加载器	
	
	public ImageLoader imageLoader;
	
	//屏幕
	public DisplayMetrics dm;
	
	//用于xml布局的加载视图
	public LayoutInflater layoutInflater;
	
	//弹出层加载框
	private LinearLayout processLayout;
	/**
	 * Built in onCreate around processLayout. It is shown by message 33, cancelled in the
	 * handler's finally for dialog requests, and also cancelled in onPause.
	 */
	public Dialog alertDialog;

	//加载界面文字
	private TextView topTextView;
	
	//加载进度框
	ProgressDialog progressDialog;
	
	public Activity activity; 
	
	/**
	 * Holds the latest dialog result only long enough to pass it to setData or setErrData.
	 */
	private T objDefault;
	private T objNoDialog;
	
	//保存需要加载不需要提示的
	private ConcurrentHashMap<String, BaseActivityDataBundle> mapNoDialog=new ConcurrentHashMap<String, BaseActivityDataBundle>();		
	/**
	 * Non-null exactly while a dialog request is pending. getData refuses to start another until
	 * the handler's finally or the dismiss listener sets it back to null.
	 */
	private BaseActivityDataBundle dataDefault=null;//保存需要加载的数据
	
	
	//处理数据结果
	@SuppressWarnings("rawtypes")
	private Handler uiHandler=new Handler(){

		// Message codes: 0 is a dialog result, 1 is a no-dialog result, 33 shows the dialog and 55
		// is a user cancel. A non-empty ErrMsg comes from a BizException or from the "Cancel" sent
		// by the dismiss listener.
		@SuppressWarnings({ "unchecked" })
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			//返回约定的错误信息
			String errMsg=msg.getData().getString("ErrMsg");			
			String strParam=msg.getData().getString("strParam");
			
			try {
				if (errMsg != null && !errMsg.equals("")) {	
					//错误处理
					ResponseHeaderObject resHeaderObj = new ResponseHeaderObject();
					// Errors with no server response get a made-up header with code "55", so the
					// error hooks always receive a header.
					resHeaderObj.setRspCode("55");
					resHeaderObj.setRspType("55");
					resHeaderObj.setRspDesc(errMsg);
					
					switch (msg.what) {
					case 0:
						
						//显示提示内容
						if (dataDefault.getShowTipType().equals(BaseActivityDataBundle.TypeNormal)) {
							Utilities.showToast(errMsg, mContext);
						}
						
						// For dialog requests this network-error dialog with the offer to dial is
						// shown even when the tip type suppresses the toast.
						displayDialPhoneDialog(getString(R.string.show_errnetwork_tip));
						
						//设置错误提示
						setErrData(resHeaderObj,strParam );
						
						break;
					case 1:
						
						BaseActivityDataBundle bundle = mapNoDialog.get(strParam);							
						//显示提示内容
						if (bundle.getShowTipType().equals(BaseActivityDataBundle.TypeNormal)) {
							Utilities.showToast(errMsg, mContext);
						}						
						//设置错误提示
						setErrDataMore(resHeaderObj,strParam );
						
						break;
					//用户取消加载信息
					case 55:					
						// The "Cancel" text is replaced by a readable message before setErrData
						// sees it.
						resHeaderObj.setRspDesc("你已取消操作！");
						setErrData(resHeaderObj, strParam);
						break;
					default:
						break;
					}						
					
				} else {
					switch (msg.what) {
					case 0:
						
						
						//初始化默认
						objDefault=(T) dataDefault.getObj();										
						ResponseHeaderObject myHeader=((ResponseTObject<T>)objDefault).getResHeaderObject();
						// A header message of "0" means success. For example, "0" leads to
						// setData, and any other value leads to an optional toast plus setErrData.
						if (!myHeader.getMessage().equals("0")) {
							//显示提示内容
							if (dataDefault.getShowTipType().equals(BaseActivityDataBundle.TypeNormal)) {
								showTips(myHeader,strParam);
							}
							
							setErrData(((ResponseTObject<T>)objDefault).getResHeaderObject(),strParam);
							
						}else {							
							//正常就设置数据							
							setData(objDefault,strParam);							
						}							
						break;
					case 1:
						
						BaseActivityDataBundle bundle = mapNoDialog.get(strParam);
						
						//初始化不加载对话框
						objNoDialog=(T) bundle.getObj();
						ResponseHeaderObject myHeaderNoDialog=((ResponseTObject<T>)objNoDialog).getResHeaderObject();
						
						if (!myHeaderNoDialog.getMessage().equals("0")) {
							//显示提示内容
							if (bundle.getShowTipType().equals(BaseActivityDataBundle.TypeNormal)) {
								showTips(myHeaderNoDialog,strParam);
							}
							
							setErrDataMore(((ResponseTObject<T>)objNoDialog).getResHeaderObject(),strParam);
							
						}else {
							
							//正常就设置数据
							setDataMore(objNoDialog,strParam);						
							
						}						
						break;
					//显示mydialog
					case 33:
						// Skipped if the activity is finishing, so the dialog is never shown on a
						// window that is going away.
						if (activity != null && !isFinishing()) {
							alertDialog.show();
						}					
						break;
					default:
						break;
					}

				}
			} catch (Exception e) {
				// Any exception thrown here, such as a failed cast, only shows a toast. No hook is
				// called in that case, but the finally block still releases the request.
				e.printStackTrace();
				Utilities.showToast("页面加载失败！", mContext);
				
			} finally {
				
				// Runs on every path. For code 0 it closes the dialog and clears dataDefault so
				// the next getData can start. For code 1 it removes the key so the same request
				// can be made again.
				switch (msg.what) {
				case 0:
										
					if (alertDialog!=null) {
						if (alertDialog.isShowing()) {
							if (activity != null && !isFinishing()) {
								alertDialog.cancel();
							}
						}
					}
					
					// The dismiss listener only sends a cancel while dataDefault is non-null.
					dataDefault=null;
					
					break;
				case 1:
					
					//移除
					mapNoDialog.remove(strParam);
					
					break;
				default:
					break;
				}
				
			}								
			
			
		};
		
	};
	
	/**
	 * Sets up the fields that every other method relies on. FILE_ROOT is only worked out when it
	 * is still empty, so it is computed once for the whole process.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);			
		
		mContext=this;
		activity=this;
		
		//获取屏幕信息
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Each activity keeps its own inflater.
		layoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//加载的布局
		processLayout=(LinearLayout) layoutInflater.inflate(R.layout.process_view, null);	
		
		//获取设置文字
		topTextView=(TextView) processLayout.findViewById(R.id.top_process_promot);
		
		//加载内容
		alertDialog = new Dialog(this,R.style.my_dialog);
		alertDialog.setContentView(processLayout);
		
		//初始化图片加载器
		imageLoader=new ImageLoader(activity.getApplicationContext());
		
		//获取路径
		if (Utilities.FILE_ROOT==null||Utilities.FILE_ROOT.equals("")) {
			Utilities.CheckFileRoot(getApplication());
		}
		
	}
	
	/**
	 * 子类实现顶部按钮点击接口
	 * 
	 */


	public void clickRightBtn() {		
	}
	
	
	//默认关闭页面
	public void clickLeftBtn() {
		
		this.finish();
	}
	
	//默认需要加载数据，并且加载有对话框获得数据
	public void getData(String[] strParameter,T1 param,Type type ){
		
		getData(strParameter, param, type, R.string.progressTipNormal, BaseActivityDataBundle.TypeNormal);
	}
	
	//有加载对话框获得数据
	public void getData(String[] strParameter,T1 param,Type type,int iProID,final String showTipType){
		//同一时间只允许存在一个有加载对话框线程		
		if (dataDefault==null) {
			
			//设置加载框文字
			setProcessContentText(ProcessPromotInfo.getStr(3), null);
			
			//保存加载数据的信息
			dataDefault=new BaseActivityDataBundle<T>();
			
			dataDefault.setStrParameter(strParameter);
			dataDefault.setiShowTip(iProID);
			dataDefault.setShowTipType(showTipType);
			//正式线程加载数据
			final MyThread thread=new MyThread(strParameter,param,type);
			thread.start();//启动线程
			
			alertDialog.setCanceledOnTouchOutside(false);
			
			// Requests whose first parameter contains "SubmitOrder" or "CreditCardPayment" cannot
			// be dismissed with the back key. This keeps the user from cancelling mid-submission.
			// Every other request can be cancelled again.
			alertDialog.setCancelable(true);
			if (dataDefault.getStrParameter()[0].contains("SubmitOrder")
					|| dataDefault.getStrParameter()[0].contains("CreditCardPayment")) {
				alertDialog.setCancelable(false);
			}
			
			// Fires however the dialog closes, whether by the back key, by the handler or by
			// onPause. While a request is still pending it posts code 55 and stops the thread, so
			// that thread never delivers its result.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dataDefault!=null) {
						try {
							Bundle bundle=new Bundle();
							Message msg=Message.obtain();
							bundle.putString("ErrMsg", "Cancel");
							bundle.putString("strParam", dataDefault.getStrParameter()[0]);
							
							msg.setData(bundle);
							msg.what=55;
							//提交消息
							uiHandler.sendMessage(msg);
							//把线程标志设置成为停止。					
							dataDefault=null;
							thread.bStop=true;
						} catch (Exception e) {
						}
					}
					
				}

			});
			
		}
		
	}
	
	//无加载矿获得数据
	public void getDataNoDialog(String[] strParameter,T1 param,Type type)
	{
		// Uses TypeNoTips, so failures reach the hooks without any toast.
		getDataNoDialog(strParameter, param, type, BaseActivityDataBundle.TypeNoTips);
	}
	
	//无加载对话框获得数据
	public void getDataNoDialog(String[] strParameter,T1 param,Type type,String showTipType){
		
		// Requests are keyed by strParameter[0]. A repeat of a key that is still pending is
		// dropped, while different keys run at the same time.
		if (mapNoDialog.get(strParameter[0])==null) {
		
			BaseActivityDataBundle data=new BaseActivityDataBundle<T>();
			data.setStrParameter(strParameter);
			
			data.setShowTipType(showTipType);
			mapNoDialog.put(strParameter[0], data);
			
			//(添加到不用加载内容框加载线程)
			MyThread thread=new MyThread(strParameter, param, type, 1);
			thread.start();//启动线程
		}	
		
	}
	
	//提示网络错误并询问是否拨打电话
	public void displayDialPhoneDialog(String tip){
		// The positive button always dials the support number from resources, not a number passed
		// in.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("系统提示");
		String phoneTip=getString(R.string.show_phone_tip);
		builder.setMessage(tip+"\n"+phoneTip);
		builder.setPositiveButton("确定拨打", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openDialActivity(getString(R.string.more_phone_number));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	//打开拨号界面，号码为空时使用默认号码
	public void openDialActivity(String strPhoneNumber){
		// An empty or null number falls back to the support number. For example, "12345" becomes
		// "tel:12345", while "TEL:1" is left as it is. ACTION_DIAL only opens the dialer; a
		// failure shows a toast.
		String tmpPhone=strPhoneNumber;
		if (tmpPhone==null||tmpPhone.equals("")) {
			tmpPhone=getString(R.string.more_phone_number);
		}
		try {
			if (!tmpPhone.toLowerCase().startsWith("tel:")) {
				tmpPhone="tel:"+tmpPhone;
			}
			Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(tmpPhone));
			startActivity(intent);
		} catch (Exception e) {
			Utilities.showToast(getString(R.string.err_phone_tip), getApplicationContext());
		}
	}
	
	//处理默认成功
	public void setData(T data,String strParam){};
	
	/**
	 * Empty by default. Subclasses override these hooks, which the handler calls on the UI thread.
	 */
	public void setDataMore(T data,String strParam){};
	
	public void setErrData(ResponseHeaderObject myHeader,String strparam){};
	
	public void setErrDataMore(ResponseHeaderObject myHeader,String strparam){};
	
	
	/**
	 * If rspCode fails to parse, iCode stays 0. For example, "1" shows the message as it is. Any
	 * other code does the same, except that a message containing the interface-error marker is
	 * replaced by a generic server-error text.
	 */
	private void showTips(ResponseHeaderObject myHeader,String strParam) {
		String message=myHeader.getMessage();
		String rspCode = myHeader.getRspCode();
		int iCode = 0;
		try {
			iCode = Integer.valueOf(rspCode);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (iCode == 1) {
				Utilities.showToast(message, mContext);
			} else {
				if (message.contains("接口执行错误")) {
					Utilities.showToast("服务器异常，请稍后再试！", mContext);
				} else {
					Utilities.showToast(message, mContext);
				}

			}
		}
	}
	
	//显示弹出框
	public void showMyProcess(){
		alertDialog.show();
	}
	
	//设置弹出加载页面文字
	public void setProcessContentText(String topString,String bottomString){
		// bottomString is ignored, and a null topString keeps the previous text.
		if (topString!=null) {
			topTextView.setText(topString);
		}
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();	
		

	}
	
	
	@Override
	protected void onPause() {
		
		// Cancelling here triggers the dismiss listener, so leaving the page while a dialog
		// request is pending counts as a user cancel.
		super.onPause();		
		if (alertDialog!=null) {
			if (alertDialog.isShowing()) {
				alertDialog.cancel();
			}
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		
		// Stops the image loader's thread; the request threads are left to finish on their own.
		super.onDestroy();		
		//退出imageloader的线程
		imageLoader.stopThread();		
		
	}
	
	//显示toast
	public void showToast(String text,boolean isLongShow){
		
		if (isLongShow) {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}else {		
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	//加载数据的线程
    public class MyThread extends Thread{    	
    	
    	//传入请求参数
    	private T1 obj=null;    	
    	private String[] strParam;    	
    	private Type type;
    	
    	/**
    	 * bStop is written on the UI thread and read on the worker thread, so it is volatile.
    	 */
    	public volatile boolean bStop=false;//主要用来将线程停止    	
    	
    	// The dialog request's own bundle, taken when the thread is made; a cancel clears
    	// dataDefault, and a newer request puts its own bundle there.
    	private BaseActivityDataBundle requestData=dataDefault;
    	
    	//0表示有加载对话框加载，1表示不加载对话框加载
    	private int loadType;
		
		/**
		 * Load type 0 means the request has a dialog.
		 */
		public MyThread(String[] strParameter, T1 param, Type type){
			
			this.obj=param;
			this.strParam=strParameter;
			this.type=type;
			loadType=0;//默认
		}
		
						
		/**
		 * Pass 1 to use the no-dialog path.
		 */
		public MyThread(String[] strParameter, T1 param, Type type,int iLoadType){
			
			this.obj=param;
			this.strParam=strParameter;
			this.type=type;
			loadType=iLoadType;
		}
		
		/**
		 * The finally block runs on every outcome, so the UI gets one result message per request
		 * unless bStop was set. If post throws a BizException, responseObj stays null and ErrMsg
		 * carries its text.
		 */
		@Override
		public void run() {

			Object responseObj=null;	
			Bundle bundle=new Bundle();		
			String errMessage="";
		
			//如果是有加载对话框的线程就弹出加载对话框
			if (loadType==0) {
				
				//发送消息
				Message msg=Message.obtain();
				// Sent before the blocking post, so the dialog appears while the request is in
				// progress.
				msg.what=33;			
				uiHandler.sendMessage(msg);

			}
			
			try{
			
				responseObj=HttpHelper.post(strParam, obj, type);				
				
			}catch (BizException e) {
				e.printStackTrace();
				errMessage=e.getErrMessage();
			}finally {				

				Message msg=Message.obtain();			
				//传递提示的内容
				bundle.putString("ErrMsg", errMessage);	
				bundle.putString("strParam", strParam[0]);	

				msg.setData(bundle);

				//如果是有加载对话框的线程
				if (loadType==0) {
					// A cancelled request does not write into its bundle.
					if (!bStop) {
						requestData.setObj(responseObj);
					}	
					
				}else if (loadType==1) {
					
					// Reads the bundle stored under this key by getDataNoDialog and puts it back
					// under the same key.
					BaseActivityDataBundle data=mapNoDialog.get(strParam[0]);
					data.setObj(responseObj);
					
					mapNoDialog.put(strParam[0], data);
				}
				
				//设置标志
				msg.what=loadType;
				
				if (!bStop) {			
					uiHandler.sendMessage(msg);
				}
				
			}

		}    	
    	
    }    	
	
}
