/*
 * Base map screen that runs network requests on worker threads and passes their results back to
 * subclass hooks on the UI thread. getData runs one dialog-backed load at a time, tracked in
 * dataDefault. getDataNoDialog runs background loads keyed by the first request parameter in
 * mapNoDialog. Each MyThread posts to uiHandler: 33 to show the progress dialog, then 0 or 1 with
 * the reply or error. Dismissing the dialog posts 55 and stops the dialog load. The handler routes
 * each outcome to setData, setErrData, setDataMore or setErrDataMore, which subclasses override,
 * and then clears the matching state.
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

import com.baidu.mapapi.MapActivity;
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
 * T is the reply type and must be a ResponseTObject at run time, since uiHandler casts it to one;
 * T1 is the request object handed to HttpHelper.post.
 */
@SuppressWarnings("rawtypes")
public class MyBaseMapActivity<T, T1> extends MapActivity {
	public Context mContext;

	public Dialog alertDialog;

	private TextView topTextView;
	public Activity activity;

	private LinearLayout processLayout;

	/**
	 * Each screen's own inflater, set in onCreate.
	 */
	public LayoutInflater layoutInflater;
	public ImageLoader imageLoader;
	public DisplayMetrics dm;
	ProgressDialog progressDialog;

	/**
	 * Background loads in flight, keyed by strParameter[0]. getDataNoDialog adds a key, MyThread
	 * fills it on its worker thread, and uiHandler removes it after handling the result; that
	 * cross-thread use is why a concurrent map is used.
	 */
	private ConcurrentHashMap<String, BaseActivityDataBundle> mapNoDialog = new ConcurrentHashMap<String, BaseActivityDataBundle>();
	/**
	 * Bundle of the single dialog load in flight, or null when there is none; it is cleared once
	 * the result is handled or the dialog is dismissed.
	 */
	private BaseActivityDataBundle dataDefault = null;
	private T objDefault, objNoDialog;// 默认加载与背景加载得到的数据对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The progress view is inflated once and reused as the content of alertDialog for every
		// load; topTextView inside it holds the tip text.
		processLayout = (LinearLayout) layoutInflater.inflate(R.layout.process_view, null);
		topTextView = (TextView) processLayout.findViewById(R.id.top_process_promot);

		alertDialog = new Dialog(this, R.style.my_dialog);
		alertDialog.setContentView(processLayout);
		imageLoader = new ImageLoader(activity.getApplicationContext());


		// Sets the shared file root only if it is still unset, so later screens reuse the same
		// value.
		if (Utilities.FILE_ROOT == null || Utilities.FILE_ROOT.equals("")) {
			Utilities.CheckFileRoot(getApplication());
		}

	}

	public void getData(String[] strParameter, T1 m, Type type) {
		getData(strParameter, m, type, R.string.progressTipNormal, BaseActivityDataBundle.TypeNormal);
	}

	/**
	 * @param iProID        加载提示的String资源Id
	 * @param showTipType 错误提示的方式
	 * */
	@SuppressWarnings({"unchecked"})

	public void getData(String[] strParameter, T1 m, Type type, int iProID, String showTipType) {
		// While dataDefault is set, a second call is dropped without notice, so only one dialog
		// load runs at a time.
		if (dataDefault == null) {

			// 根据接口特征显示不同的提示语
			if (strParameter[1].startsWith("hotel")) {
				setProcessContentText(ProcessPromotInfo.getStr(1), null);
			} else if (strParameter[1].startsWith("scenery")) {
				setProcessContentText(ProcessPromotInfo.getStr(2), null);
			} else if (strParameter[1].startsWith("Flight")) {
				setProcessContentText(ProcessPromotInfo.getStr(3), null);
			} else if (strParameter[1].startsWith("TouristGuide")) {
				setProcessContentText(ProcessPromotInfo.getStr(4), null);
			} else {
				setProcessContentText(ProcessPromotInfo.getStr(0), null);
			}

			// This must be assigned before the thread is built, because MyThread copies
			// dataDefault into its requestData field when it is constructed.
			dataDefault = new BaseActivityDataBundle<T>();
			dataDefault.setStrParameter(strParameter);
			dataDefault.setiShowTip(iProID);
			dataDefault.setShowTipType(showTipType);

			final MyThread thread = new MyThread(strParameter, m, type);
			thread.start();
			// The dialog is not shown here; the thread's 33 message shows it.
			alertDialog.setCanceledOnTouchOutside(false);

			// Order submission cannot be cancelled with Back, so the request is never abandoned
			// halfway. Every other request can be cancelled again.
			alertDialog.setCancelable(true);
			if (dataDefault.getStrParameter()[0].contains("SubmitOrder")) {
				alertDialog.setCancelable(false);
			}
			// Any dismissal while the load is still recorded counts as a cancel, whether it comes
			// from Back or from onPause. It posts 55 so the subclass gets setErrData, clears
			// dataDefault so a new load can start, and sets bStop so the thread drops its result.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dataDefault != null) {
						try {
							Bundle b = new Bundle();
							Message msg = Message.obtain();

							// 发送取消操作消息
							b.putString("ErrMsg", "Cancel");
							b.putString("strParam", dataDefault.getStrParameter()[0]);
							msg.setData(b);
							msg.what = 55;
							uiHandler.sendMessage(msg);


							dataDefault = null;
							thread.bStop = true;
						} catch (Exception e) {
						}
					}
				}
			});
		}
	}

	public void getDataNoDialog(String[] strParameter, T1 m, Type type) {
		getDataNoDialog(strParameter, m, type, BaseActivityDataBundle.TypeNoTips);
	}

	@SuppressWarnings("unchecked")
	public void getDataNoDialog(String[] strParameter, T1 m, Type type, String showTipType) {
		// A second call with the same strParameter[0] is ignored until the first result has been
		// handled and its key removed.
		if (mapNoDialog.get(strParameter[0]) == null) {
			BaseActivityDataBundle data = new BaseActivityDataBundle<T>();
			data.setStrParameter(strParameter);
			data.setShowTipType(showTipType);
			mapNoDialog.put(strParameter[0], data);

			final MyThread thread = new MyThread(strParameter, m, type, 1);
			thread.start();
		}
	}

	/**
	 * 设置拨打电话的Diaog
	 */
	public void displayDialPhoneDialog(String tip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统提示");
		String phoneTip = getString(R.string.show_phone_tip);
		builder.setMessage(tip + "\n" + phoneTip);
		builder.setPositiveButton("确定拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openDialActivity(getString(R.string.more_phone_number));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", null);
		Dialog phoneDialog = builder.create();
		phoneDialog.show();
	}

	/**
	 * 打开拨号的界面
	 */
	public void openDialActivity(String strPhoneNumber) {
		// A null or empty number falls back to the configured support number. A missing tel:
		// prefix, checked case-insensitively, is added, so 123 becomes tel:123. ACTION_DIAL only
		// opens the dialer with the number filled in.
		if (strPhoneNumber == null || strPhoneNumber.equals("")) {
			strPhoneNumber = getString(R.string.more_phone_number);
		}
		try {
			if (!strPhoneNumber.toLowerCase().startsWith("tel:"))
				strPhoneNumber = "tel:" + strPhoneNumber;
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(strPhoneNumber));
			startActivity(intent);
		} catch (Exception ex) {
			// Any failure here, such as no app handling the dial intent, ends in a toast.
			Utilities.showToast(getString(R.string.err_phone_tip), getApplicationContext());
		}
	}

    /**
     * 获取到数据后的处理
     */
    public void setData(T object, String strParam) {

    }

    /**
     * 背景加载完后的处理
     */
    public void setDataMore(T object, String strParam) {
    }

    /**
     * 接口返回错误时的处理
     */
    public void setErrData(ResponseHeaderObject rspHeaderObj, String strParam) {
    }

    /**
     * 背景加载时接口返回错误时的处理
     */
    public void setErrDataMore(ResponseHeaderObject responseHeaderObject, String strParam) {

    }

    /**
     * 错误信息提示
     */
    private void showTips(ResponseHeaderObject resObj, String strParam) {

        // A code that does not parse as an integer is logged and treated as 0. Code 1 shows the
        // server message as is. Any other code replaces a message containing the fixed
        // server-error phrase with a generic retry text.
        String rspCode = resObj.getRspCode();
        String defaultheader = resObj.getMessage();

        int iCode = 0;
        try {
            iCode = Integer.valueOf(rspCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (iCode == 1) {
                Utilities.showToast(defaultheader, mContext);
            } else {
                if (defaultheader.contains("接口执行错误")) {
                    Utilities.showToast("服务器异常，请稍后再试！", mContext);
                } else {
                    Utilities.showToast(defaultheader, mContext);
                }
            }
        }

    }

	public void showMyProcess() {
		alertDialog.show();
	}

	public void setProcessContentText(String topString, String bottomString) {
		// bottomString is ignored, and a null topString keeps the current text.
		if (topString != null)
			topTextView.setText(topString);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here fires the dismiss listener set in getData, so leaving the screen
		// abandons the dialog load just as a user cancel would.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.stopThread();
	}

	public void showToast(String text, boolean isLongShow) {
		if (isLongShow)
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void clickRightBtn() {
	}

	public void clickLeftBtn() {
		finish();
	}

	// 在主线程中处理加载结果：0为有加载对话框，1为背景加载，33为显示加载对话框，55为取消操作
	@SuppressWarnings({"unchecked"})
	private Handler uiHandler = new Handler() {
		// An empty or missing ErrMsg means a reply arrived; message 33 carries no data, so it also
		// takes that branch. A non-empty ErrMsg is a request or cancel error and is wrapped in a
		// new header whose code and type are 55.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errMsg = msg.getData().getString("ErrMsg");
			String strParam = msg.getData().getString("strParam");
			try {
				if (errMsg == null || errMsg.equals("")) {
					switch (msg.what) {
					case 1:
						BaseActivityDataBundle data = mapNoDialog.get(strParam);
						// A null reply fails at this cast chain and ends in the catch below.
						// HttpHelper.post leaves a null reply when it throws something other than
						// BizException.
						objNoDialog = (T) data.getObj();
						ResponseHeaderObject resObj = ((ResponseTObject) objNoDialog).getResHeaderObject();
						String rspCode = resObj.getMessage();
						// Success is judged by getMessage, not getRspCode, and only the exact
						// string "0" counts.
						if (!rspCode.equals("0")) {
							// With TypeNoTips, the default for getDataNoDialog, no toast is shown
							// and only the hook runs.
							if (data.getShowTipType().equals(BaseActivityDataBundle.TypeNormal))
								showTips(resObj, strParam);
							setErrDataMore(((ResponseTObject) objNoDialog).getResHeaderObject(), strParam);
						} else
							setDataMore(objNoDialog, strParam);

						break;
					case 33:
						// Skipped once the activity is finishing, so no dialog is shown on a
						// screen that is closing.
						if (activity != null && !isFinishing())
							alertDialog.show();
						break;
					case 0:

						objDefault = (T) dataDefault.getObj();
						ResponseHeaderObject resObjDefault = ((ResponseTObject) objDefault).getResHeaderObject();
						rspCode = resObjDefault.getMessage();

						if (!rspCode.equals("0")) {
							if (dataDefault.getShowTipType().equals(BaseActivityDataBundle.TypeNormal))
								showTips(resObjDefault, strParam);

							setErrData(((ResponseTObject) objDefault).getResHeaderObject(), strParam);
						} else
							setData(objDefault, strParam);
						break;
					}

				} else {
					ResponseHeaderObject header = new ResponseHeaderObject();
					header.setRspCode("55");
					header.setRspType("55");
					header.setRspDesc(errMsg);
					switch (msg.what) {
					case 1:
						BaseActivityDataBundle data = mapNoDialog.get(strParam);
						if (data.getShowTipType().equals(BaseActivityDataBundle.TypeNormal))
							Utilities.showToast(errMsg, mContext);


						setErrDataMore(header, strParam);
						break;

					case 55:
						// The Cancel text from the dismiss listener is replaced by a user-facing
						// cancel message before the hook sees it.
						header.setRspDesc("你已取消操作！");
						setErrData(header, strParam);
						break;

					case 0:
						if (dataDefault.getShowTipType().equals(BaseActivityDataBundle.TypeNormal))
							Utilities.showToast(errMsg, mContext);
						// A failed dialog load also offers to call the support number.
						displayDialPhoneDialog(getString(R.string.show_errnetwork_tip));
						setErrData(header, strParam);
						break;
					}
				}

			} catch(Exception e)
			{
				// Reached, for example, when a reply is null; the finally step still clears the
				// load state.
				e.printStackTrace();
				Utilities.showToast("页面加载失败！", mContext);
			}
			finally{



				// This runs even if a hook throws. A background key is freed so the same request
				// can run again. A finished dialog load closes the dialog and clears dataDefault
				// so getData accepts the next call. Message 55 needs nothing here, because the
				// dismiss listener already cleared the state.
				switch (msg.what) {
				case 1:
					mapNoDialog.remove(strParam);
					break;
				case 33:

					break;
				case 0:
					if (alertDialog != null && alertDialog.isShowing() && activity != null && !isFinishing()) {
						alertDialog.cancel();
					}
					dataDefault = null;
					break;
				}



			}
		}
	};

	/**
	 * 获取数据线程
	 *
	 */
	public class MyThread extends Thread {
		/**
		 * 0 for a dialog load and 1 for a background load; the value also becomes the what of the
		 * result message.
		 */
		private int loadType;
		private T1 obj;
		private String[] strParam;
		private Type type;
        // Written on the UI thread and read on this one, so it is volatile.
        public volatile boolean bStop = false;
        // The dialog load's own bundle, taken when the thread is made; a cancel clears
        // dataDefault, and a newer load puts its own bundle there.
        private BaseActivityDataBundle requestData = dataDefault;

		public MyThread(String[] strParameter, T1 m, Type type) {
			obj = m;
			strParam = strParameter;
			this.type = type;
			loadType = 0;
		}

		/**
		 * @param iLoadType
		 *            0有加载对话框，1无加载对话框
		 */
		public MyThread(String[] strParameter, T1 m, Type type, int iLoadType) {
			obj = m;
			strParam = strParameter;
			this.type = type;
			loadType = iLoadType;
		}

		@SuppressWarnings("unchecked")
		public void run() {
			T object = null;
			Bundle b = new Bundle();
			String errMessage = "";

			// Only a dialog load asks the UI thread to show the progress dialog, and it does so
			// before the request starts.
			if (loadType == 0) {
				Message msg = Message.obtain();
				msg.what = 33;
				uiHandler.sendMessage(msg);
			}

			try {

				// Blocks this worker thread. A BizException supplies the error text, while any
				// other exception still runs the finally block with a null reply before leaving
				// run.
				object = (T) HttpHelper.post(strParam, obj, type);


			} catch (BizException e) {
				e.printStackTrace();
				errMessage = e.getErrMessage();
			} finally {
				Message msg = Message.obtain();

						b.putString("ErrMsg", errMessage);
						b.putString("strParam", strParam[0]);
						msg.setData(b);

						// Dialog results go into the bundle taken at construction. Background
						// results go into the map entry made by getDataNoDialog, which stays
						// present until the handler removes it after this message.
						if (loadType == 0) {
							// After a cancel the stale result is not stored.
							if(!bStop)
							requestData.setObj(object);
						} else if (loadType == 1) {
							BaseActivityDataBundle data = mapNoDialog.get(strParam[0]);
							data.setObj(object);
							mapNoDialog.put(strParam[0], data);
						}

						msg.what = loadType;
				// A cancelled dialog load sends nothing, so its result never reaches the hooks.
				if(!bStop)
						uiHandler.sendMessage(msg);
			}
		}

	}
}
