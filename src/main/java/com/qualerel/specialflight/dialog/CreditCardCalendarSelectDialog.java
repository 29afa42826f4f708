/*
 * Shows a centred month-and-year picker dialog built from twelve month cells, a year title, left
 * and right arrows and an OK area. All state lives in reqData: a base calendar (curCal), a year
 * offset from it (iOffset) and an optional largest offset (iMaxSel). The arrows change the offset
 * and then redraw the title and cells, and clicking a cell moves the highlight. OK reports the
 * base year plus offset and the selected cell's tag through YXQDialogListener, then cancels the
 * dialog. In the base year, cells before the current month are greyed and refuse selection, and
 * onCreate must bind the views before it reads reqData because the initial selection indexes the
 * cell list.
 */
package com.qualerel.specialflight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 自定义日历窗口
 * 
 */
public class CreditCardCalendarSelectDialog extends Dialog implements
		View.OnClickListener, View.OnTouchListener {
	private Context mContext;

	public CreditCardCalendarSelectDialog(Context context) {
		super(context, R.style.MessageBox);
		mContext = context;

	}

	public static int day;

	private LinearLayout ll_left;
	private LinearLayout ll_right;
	private LinearLayout ll_ok;

	private TextView tv_month1;
	private TextView tv_month10;
	private TextView tv_month11;
	private TextView tv_month12;
	private TextView tv_month2;
	private TextView tv_month3;
	private TextView tv_month4;
	private TextView tv_month5;
	private TextView tv_month6;
	private TextView tv_month7;
	private TextView tv_month8;
	private TextView tv_month9;

	private ImageView button1;
	private ImageView button2;
	private Button button3;

	/**
	 * Default request used by the one-argument constructor; the three-argument constructor
	 * replaces it with the caller's object, so arrow presses change that shared object's offset.
	 */
	public CalendarForYXQReqData reqData = new CalendarForYXQReqData();

	private LayoutInflater inflate;
	/**
	 * Formats only the year plus the 年 suffix; the dialog title never shows a month.
	 */
	private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy年");

	private TextView currentMonthTextView;

	/**
	 * Currently highlighted month cell; OK returns its tag as the month, so it must be non-null
	 * before OK is pressed.
	 */
	private TextView curTView;
	/**
	 * Filled January to December, so list index i matches the 0-based Calendar.MONTH value i.
	 */
	private ArrayList<TextView> ltTv = new ArrayList<TextView>();

	/**
	 * Set from the base calendar's month; in the base year, cells whose numeric tag is not above
	 * this value are refused.
	 */
	private int inVisMonth = -1;// 可见区域最小的可见月份的下标

	/**
	 * activity is used for the invalid-month toast and listener receives the OK result, so both
	 * must be non-null for those paths.
	 */
	public CreditCardCalendarSelectDialog(Activity activity,
			YXQDialogListener listener, CalendarForYXQReqData reqData) {
		this(activity);
		this.activity = activity;
		this.listener = listener;
		this.reqData = reqData;
	}

	private Activity activity;// 要使用toast 控件的activity
	private YXQDialogListener listener;

	/**
	 * Sets animation, outside-touch cancel and centre gravity before show(); the first show()
	 * triggers onCreate.
	 */
	public void showdialog() {
		getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		this.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(wl);
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_choose_creditcard_calender);

		inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initUI must run first because initFromBundle indexes ltTv and calls findViewById
		// results.
		initUI();
		initFromBundle();
	}

	private void initUI() {

		currentMonthTextView = (TextView) findViewById(R.id.current_month_textview);

		button1 = (ImageView) findViewById(R.id.button1);
		button2 = (ImageView) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		ll_right.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		ll_ok.setOnClickListener(this);
		ll_right.setOnTouchListener(this);
		ll_left.setOnTouchListener(this);
		ll_ok.setOnTouchListener(this);
		tv_month1 = (TextView) findViewById(R.id.tv_month1);
		tv_month2 = (TextView) findViewById(R.id.tv_month2);
		tv_month3 = (TextView) findViewById(R.id.tv_month3);
		tv_month4 = (TextView) findViewById(R.id.tv_month4);
		tv_month5 = (TextView) findViewById(R.id.tv_month5);
		tv_month6 = (TextView) findViewById(R.id.tv_month6);
		tv_month7 = (TextView) findViewById(R.id.tv_month7);
		tv_month8 = (TextView) findViewById(R.id.tv_month8);
		tv_month9 = (TextView) findViewById(R.id.tv_month9);
		tv_month10 = (TextView) findViewById(R.id.tv_month10);
		tv_month11 = (TextView) findViewById(R.id.tv_month11);
		tv_month12 = (TextView) findViewById(R.id.tv_month12);
		tv_month1.setOnClickListener(this);
		tv_month2.setOnClickListener(this);
		tv_month3.setOnClickListener(this);
		tv_month4.setOnClickListener(this);
		tv_month5.setOnClickListener(this);
		tv_month6.setOnClickListener(this);
		tv_month7.setOnClickListener(this);
		tv_month8.setOnClickListener(this);
		tv_month9.setOnClickListener(this);
		tv_month10.setOnClickListener(this);
		tv_month11.setOnClickListener(this);
		tv_month12.setOnClickListener(this);
		ltTv.add(tv_month1);
		ltTv.add(tv_month2);
		ltTv.add(tv_month3);
		ltTv.add(tv_month4);
		ltTv.add(tv_month5);
		ltTv.add(tv_month6);
		ltTv.add(tv_month7);
		ltTv.add(tv_month8);
		ltTv.add(tv_month9);
		ltTv.add(tv_month10);
		ltTv.add(tv_month11);
		ltTv.add(tv_month12);
	}

	private void initFromBundle() {

		Calendar calendar;

		// With no base calendar, today is stored back into reqData so setTitle and OK later read
		// the same base date.
		if (reqData.getCurCal() == null) {
			calendar = Calendar.getInstance();
			reqData.setCurCal(calendar);
		} else {
			calendar = (Calendar) reqData.getCurCal().clone();
			int iYear = calendar.get(Calendar.YEAR);
			calendar.set(Calendar.YEAR, iYear);
		}

		// For example a May base date gives 4, and ltTv.get(4) is the fifth cell, the starting
		// selection.
		inVisMonth = calendar.get(Calendar.MONTH);

		curTView = ltTv.get(inVisMonth);

		currentMonthTextView.setText(sdfDate.format(calendar.getTime()));

		setTitle();

		setLv();

		// Goes through onClick and setSelect so the starting cell receives the selected background
		// and colour.
		curTView.performClick();
	}

	/**
	 * 上一步下一步 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The offset never drops below 0, so the user cannot page before the base year.
		if (v == ll_left) {
			int ioffset = reqData.getiOffset();
			if (ioffset != 0) {
				// 点击
				reqData.setiOffset(ioffset - 1);
				setTitle();
				setLv();
			}
		} else if (v == ll_right) {
			int ioffset = reqData.getiOffset();
			// iMaxSel 0 means no upper limit; otherwise, with iMaxSel 10, offsets 0 to 10 allow
			// eleven years and the next press only shows a toast.
			if (reqData.getiMaxSel() != 0 && ioffset == reqData.getiMaxSel()) {
				Utilities.showToast("已经是最后一年！", mContext);
			} else {
				// 点击
				reqData.setiOffset(ioffset + 1);
				setTitle();
				setLv();
			}
		} else if (v == ll_ok) {
			// 现在显示的年份
			int iyear = reqData.getCurCal().get(Calendar.YEAR) + reqData.getiOffset();
			String month = (String) curTView.getTag();
			listener.refreshUI(iyear + "", month);
			cancel();

		} else {
			// Everything not matched above is treated as a month cell, since only the twelve cells
			// also carry this listener.
			setSelect(v);
		}
	}

	/**
	 * Rejects early cells in the base year with a toast and leaves the old selection as it is;
	 * otherwise it moves the highlight from the previous cell to v.
	 */
	private void setSelect(View v) {
		if (reqData.getiOffset() == 0) {

			String tag = (String) v.getTag();
			// Tags must be numeric strings, otherwise Integer.valueOf throws
			// NumberFormatException.
			int iTag = Integer.valueOf(tag);
			if (iTag <= inVisMonth) {
				Utilities.showToast("该时间已无效！", activity);
				return;
			}
		}

		if (curTView != null && curTView != v) {

			setBgAndTextUnSel(curTView);

		}
		setBgAndTextSel(v);
		curTView = (TextView) v;

	}

	private void setBgAndTextSel(View v) {
		v.setBackgroundResource(R.drawable.calendar_item_sel_bg);
		((TextView) v).setTextColor(Color.WHITE);
	}

	private void setBgAndTextUnSel(View v) {
		v.setBackgroundResource(R.drawable.calendar_item_bg);
		((TextView) v).setTextColor(Color.BLACK);
	}

	/**
	 * 设置title
	 */
	private void setTitle() {
		// Works on a clone so curCal keeps the base year; with offset 2 the title shows base year
		// plus 2.
		Calendar tmp = ((Calendar) reqData.getCurCal().clone());
		int iYear = tmp.get(Calendar.YEAR);
		tmp.set(Calendar.YEAR, iYear + reqData.getiOffset());
		currentMonthTextView.setText(sdfDate.format(tmp.getTime()));
	}

	/**
	 * Recolours all cells for the current offset and then re-applies the highlight. Returning to
	 * the base year while an early month is selected snaps the selection to the base month's cell;
	 * for example in March (inVisMonth 2), a cell tagged 1 is replaced by ltTv.get(2).
	 */
	private void setLv() {
		if (reqData.getiOffset() == 0) {

			// 有效的时间段
			String tag = (String) curTView.getTag();
			int iTag = Integer.valueOf(tag);
			if (iTag < inVisMonth + 1) {
				// 重置最近可以点击的
				curTView = ltTv.get(inVisMonth);
			}

		}

		for (int i = 0; i < ltTv.size(); i++) {
			TextView tmp = ltTv.get(i);
			if (reqData.getiOffset() == 0) {
				// Cells before the base month get the plain background and grey text; in other
				// years every cell is black, and backgrounds change only through selection.
				if (i < inVisMonth) {

					tmp.setBackgroundResource(R.drawable.calendar_item_bg);
					// 不可点击
					tmp.setTextColor(0xff8E8E8E);
				} else {
					tmp.setTextColor(Color.BLACK);
				}
			} else {
				tmp.setTextColor(Color.BLACK);
			}
		}

		// Re-runs setSelect on the kept cell so its highlight survives the recolouring above.
		curTView.performClick();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the arrow images on press and restores them on release or cancel; returning false
		// lets the normal click still reach onClick.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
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

		return false;
	}
}
