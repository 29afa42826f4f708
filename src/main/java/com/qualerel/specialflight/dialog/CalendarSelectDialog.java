/*
 * Bottom-anchored dialog that shows a CalendarViewNew month grid, pages through it one month at a
 * time, and validates the chosen dates before reporting them. The shared CalendarReqData holds the
 * page offset and the start and end calendars. The arrow layouts change iOffset and redraw. The
 * confirm layout checks the range against the price map and passes the same object to the
 * listener. Build it with the activity constructor, because initUI reads the activity's display
 * and passes the activity to the calendar view.
 */
package com.qualerel.specialflight.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.specialflight.activity.R;
import com.qualerel.verybase.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class CalendarSelectDialog extends Dialog implements
		View.OnClickListener, View.OnTouchListener {
	public CalendarReqData reqData = new CalendarReqData();
	public static int day = 0;
	public static boolean isClickable = false;
	/**
	 * Static, so it is computed once and reused by every later dialog. With integer division, a
	 * 1080-pixel width gives 154 × 6 = 924.
	 */
	public static int idialogHeight = 0;
	private CalendarDialogListener listener;
	private TextView currentMonthTextView;
	private LinearLayout linearLayout;
	private CalendarViewNew calendarViewNew;
	private ImageView button1, button2;
	private LinearLayout ll_right, ll_left,ll_ok;
	private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy年 M月");
	private LayoutInflater inflate;
	private Context mContext;
	private Button btn_ok,button3;
	private Activity activity;
	private SimpleDateFormat sdfDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int iPsShow = 0;// 0:none -1:left 1:right

	public CalendarSelectDialog(Context context) {
		super(context, R.style.MessageBox);
		mContext = context;
	}

	public CalendarSelectDialog(Activity activity,
			CalendarDialogListener listener, CalendarReqData data) {
		// Only this constructor sets activity, which initUI needs.
		this(activity);
		this.activity = activity;
		this.listener = listener;
		reqData = data;
	}

	public void showdialog() {
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		this.setCanceledOnTouchOutside(true);
		// set dialog to bottom
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(wl);
		this.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI looks up its views.
		setContentView(R.layout.page_choose_calender);
		inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initUI();
		initFromBundle();
		// A positive maxCount means range mode, where the user can drag across dates.
		if (reqData.getMaxCount() > 0) {
			Utilities.showToast("可滑动选择起止日期！", mContext);
		}

	}

	private void initUI() {
		currentMonthTextView = (TextView) this
				.findViewById(R.id.current_month_textview);
		linearLayout = (LinearLayout) this
				.findViewById(R.id.calendar_content_view);
		Calendar cal = Calendar.getInstance();
		currentMonthTextView.setText(sdfDate.format(cal.getTime()));
		cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		// curCal is reset to now on each onCreate, replacing any value the caller set, so iOffset
		// always counts months from the current month.
		reqData.setCurCal(cal);
		if (idialogHeight == 0) {// 初始化高度只运行一次
			WindowManager wm = activity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			int w = display.getWidth();
			// w/7 为单格宽度，乘以单月最多行数
			idialogHeight = w / 7 * 6;
			if (idialogHeight == 0) {
				// A display narrower than 7 pixels makes the division 0, so a fixed height is
				// used.
				idialogHeight = 200;
			}
		}
		calendarViewNew = new CalendarViewNew(this.activity, this);
		linearLayout.addView(calendarViewNew);
		button1 = (ImageView) this.findViewById(R.id.button1);
		button2 = (ImageView) this.findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		ll_right = (LinearLayout) this.findViewById(R.id.ll_right);
		ll_left = (LinearLayout) this.findViewById(R.id.ll_left);
		ll_ok = (LinearLayout) this.findViewById(R.id.ll_ok);
		ll_right.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		ll_ok.setOnClickListener(this);
		ll_right.setOnTouchListener(this);
		ll_left.setOnTouchListener(this);
		setTitle();
	}

	private void initFromBundle() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:

			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return super.onTouchEvent(event);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		if (v == ll_left) {
			int iOffset = reqData.getiOffset();
			if (iOffset == 0) {
				// iPsShow remembers which edge toast was shown last, so repeated taps on the same
				// edge stay silent. At offset 0 the first left tap sets -1 and shows the toast;
				// later left taps do nothing until a right-edge toast sets 1.
				if (iPsShow >= 0) {
					iPsShow = -1;
					Utilities.showToast("已经是第一个月！", mContext);
				}
			} else {
				reqData.setiOffset(reqData.getiOffset() - 1);
				calendarViewNew.resetUI();
				setTitle();
			}
		} else if (v == ll_right) {
			int iOffset = reqData.getiOffset();
			// The last page is reached when the offset equals allCanSel; with the default 2, the
			// user sees this month and the next two.
			if (iOffset == reqData.getAllCanSel()) {
				if (iPsShow <= 0) {
					iPsShow = 1;
					Utilities.showToast("已经是最后一个月！", mContext);
				}
			} else {
				reqData.setiOffset(reqData.getiOffset() + 1);
				calendarViewNew.resetUI();
				setTitle();
			}
		}else if (v == ll_ok) {
			calendarViewNew.resetUI();
			Calendar startCal = reqData.getStartCal();
			Calendar endCal = reqData.getEndCal();
			// With no start date, the dialog closes without calling the listener. With one, endCal
			// is formatted as well, so it must also be set.
			if (startCal != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy年 MM月dd日");
				String str1 = sdf.format(startCal.getTime());
				String str2 = sdf.format(endCal.getTime());
				// Dates are compared as formatted day strings, so time of day is ignored. In
				// single-select mode (maxCount 0), start and end may be the same day.
				if (str1.equals(str2) && reqData.getMaxCount() > 0) {
					// 相等了 不处理
					Utilities.showToast("选择起止日期不能为同一天！", mContext);
					return;
				}	
				// 验证是否存在断掉的价格问题
				if (reqData.isbHasPrice()) {
					if (reqData.getMaxCount() != 0) {
						String strTmp1 = sdfDateFormat.format(startCal
								.getTime());
						String strTmp2 = sdfDateFormat.format(endCal.getTime());
						// Walks forward from the start one day at a time, for at most 21 days, and
						// stops on reaching the end date. Each earlier day needs a map entry whose
						// price is neither null nor "0" and whose isFull is neither null nor "1".
						// The end day is not tested: for a start on the 10th and an end on the
						// 12th, only the 10th and 11th are checked.
						for (int i = 0; i < 21; i++) {
							Calendar pTmpCalendar = (Calendar) startCal.clone();
							// Calendar is lenient, so a day past the month's end rolls over; the
							// 30th plus 3 in a 31-day month becomes the 2nd of the next month.
							pTmpCalendar.set(Calendar.DAY_OF_MONTH,
									pTmpCalendar.get(Calendar.DAY_OF_MONTH) + i);
							strTmp1 = sdfDateFormat.format(pTmpCalendar
									.getTime());
							PriceShowObject dayPrice = reqData.getMapPrice()
									.get(strTmp1);
							if (strTmp1.equals(strTmp2)) {
								break;
							} else {
								if (dayPrice == null) {
									Utilities.showToast("存在满房状态，请重新选择！", mContext);
									return;
								} else {
									if (dayPrice != null) {
										if (dayPrice.getPrice() == null
												|| dayPrice.getPrice().equals(
														"0")) {
											// 存在问题
											Utilities.showToast("存在满房状态，请重新选择！", mContext);
											return;
										}
										if (dayPrice.getIsFull() == null
												|| dayPrice.getIsFull().equals(
														"1")) {
											Utilities.showToast("存在满房状态，请重新选择！", mContext);
											return;
										}
									}
								}
							}
						}
					} else {
						// 验证当前是否有价格
						Calendar pTmpCalendar = (Calendar) (reqData
								.getStartCal().clone());
						// In single-select mode, only the start day needs a price entry.
						String str = sdfDateFormat.format(pTmpCalendar.getTime());
						PriceShowObject dayPrice = reqData.getMapPrice().get(
								str);
						if (dayPrice == null) {
							Utilities.showToast("请选择有价格的日期！", mContext);
							return;
						}
					}
				}
				// The listener receives the same reqData object this dialog changed.
				listener.refreshUI(reqData);
				cancel();
			}else{
				this.cancel();
			}
		}
		
	}

	@SuppressLint("SimpleDateFormat")
	private void setTitle() {
		Calendar tmp = (Calendar) reqData.getCurCal().clone();
		// The day goes to the 1st first, so the 31st paged to a shorter month stays in that month.
		// Setting a month past December rolls into the next year, so offset 2 from November shows
		// January of the next year.
		tmp.set(Calendar.DAY_OF_MONTH, 1);
		tmp.set(Calendar.MONTH, tmp.get(Calendar.MONTH)
				+ reqData.getiOffset());
		currentMonthTextView.setText(sdfDate.format(tmp.getTime()));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the arrow images change here; paging happens in onClick.
			if (v == ll_left) {
				button1.setBackgroundResource(R.drawable.calendar_left_pressed);
			} else if (v == ll_right) {
				button2.setBackgroundResource(R.drawable.calendar_right_pressed);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (v == ll_left) {
				button1.setBackgroundResource(R.drawable.calendar_left);
			} else if (v == ll_right) {
				button2.setBackgroundResource(R.drawable.calendar_right);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (v == ll_left) {
				button1.setBackgroundResource(R.drawable.calendar_left);
			} else if (v == ll_right) {
				button2.setBackgroundResource(R.drawable.calendar_right);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener on the same layout
		// still fires.
		return false;
	}

}
