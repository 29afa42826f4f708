/*
 * Draws a six-row, seven-column grid of 42 days and lets the user pick a date range by touching
 * and dragging. refreshUI builds the grid from the dialog's shared CalendarReqData (current date,
 * month offset, selectable window, prices) through calculateDay2, which fills ltItems and the
 * matching displayDayStrings flag strings. It then maps the request's start and end dates onto
 * grid indices. onTouchEvent moves istartIndex, seleteDayIndex and iendIndex as the finger goes
 * down, moves and lifts, and resetUI writes the range back to the request and rebuilds. onDraw
 * sizes square cells from the measured width and paints the lines, backgrounds, day labels, today
 * marker and prices.
 */
package com.qualerel.specialflight.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerel.specialflight.activity.R;
import com.qualerel.verybase.util.DateTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Cells use an index from 0 to 41 read row by row, so index / 7 is the grid row and index % 7 the
 * weekday column, Sunday first.
 */
public class CalendarViewNew extends View {
	/**
	 * Type codes that setBackGround turns into a background bitmap.
	 */
	private final int ODD = 1;
	private final int EVEN = 2;
	private final int SELETE_DAY = 3;
	private final int TODAY = 4;

	private int currentDay;
	private float todayTextSize;
	private String monthString;
	private String todayString;
	/**
	 * Static, so all instances share them; each onDraw overwrites them with this view's measured
	 * size and a square cell of width / 7.
	 */
	public static int width = 0;
	public static int height = 0;
	public static int everyWidth;
	public static int everyHeight;
	private float touch_x, touch_y;
	private int touch_row, touch_col;
	private Paint paint = new Paint();
	private Paint paintPrice = new Paint();
	private Canvas canvas;
	/**
	 * Each displayDayStrings entry is a month-parity flag, then a selectability flag, then the day
	 * number, e.g. "of15".
	 */
	private final static String FLAG_INVISIBLE_DAY = "i";// 隐藏的天
	private final static String FLAG_LAST_DAY = "l";// 不可选的天
	private final static String FLAG_FEATURE_DAY = "f";// 未过期的天
	private final static String FLAG_ODD_MONTH = "o";// 单月
	private final static String FLAG_EVEN_MONTH = "e";// 双月
	private String[] displayDayStrings;
	private Calendar calendar = Calendar.getInstance();
	private Rect srcRect = new Rect();
	private Rect rect = new Rect();

	private LinearLayout.LayoutParams params;
	private int col;// 行数

	private int displayDays;// gridview显示的天数
	/**
	 * iCanSelStart and iCanSelEnd bound touch indices; -1 as the start means calculateDay2 has not
	 * yet met a selectable cell.
	 */
	private int iCanSelStart;// 可选择的开始坐标
	private int iCanSelEnd;// 可选择的结束坐标
	private float textSize = 30f;
	private float textSize1 = 15f;
	private Activity activity;
	// 滑动控制
	private boolean flag = true;

	private Bitmap oddBitmap;
	private Bitmap evenBitmap;
	private Bitmap seleteBitmap;
	private Bitmap todayBitmap;

	/**
	 * seleteDayIndex is the end that follows the finger; the defaults -1 and -2 mean nothing is
	 * selected.
	 */
	private int seleteDayIndex = -1;// 选择的天的坐标
	private int istartIndex = -1;// 开始的索引
	private int iendIndex = -2;// 结束索引

	/**
	 * Set when the stored range begins before or ends after the visible grid, so resetUI keeps
	 * that side's date from the request instead of the grid edge.
	 */
	private boolean bLinkBefore = false;// 往前接尾
	private boolean bLinkAfter = false;// 往后续
	/**
	 * Days of the range lying outside the grid, subtracted from the maximum count in getMaxSel.
	 */
	private int iHasSel = 0;// 已经选中了几天要接

	public CalendarReqData data;
	ArrayList<CalendarItemDetail> ltItems = new ArrayList<CalendarItemDetail>();

	/**
	 * Key format for lookups in the request's price map.
	 */
	private SimpleDateFormat sdfDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private CalendarSelectDialog dialog;

	public CalendarViewNew(Activity context, CalendarSelectDialog dialog) {
		super(context);
		this.activity = context;
		this.dialog = dialog;
		data = dialog.reqData;
		this.setBackgroundColor(0x000000ff);
		// Initial height comes from the dialog; onDraw later replaces it with six cell heights.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CalendarSelectDialog.idialogHeight);
		this.setLayoutParams(params);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		todayTextSize = activity.getResources().getDimension(R.dimen.today_textsize);
		textSize = activity.getResources().getDimension(R.dimen.calendar_textsize);
		monthString = activity.getResources().getString(R.string.month);
		todayString = activity.getResources().getString(R.string.today);
		oddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_item_bg);
		evenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_item_bg);
		seleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_item_sel_bg);
		todayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.today);
		// Runs last because it needs dialog.reqData and the resources loaded above.
		refreshUI();
	}

	/**
	 * 重置ui
	 */
	public void resetUI() {
		// Acts only when a start exists; the indices are ordered so start is not after end, e.g.
		// start 20 and end 12 become 12 and 20.
		if (istartIndex >= 0) {
			if (istartIndex > iendIndex) {
				int itmp = istartIndex;
				istartIndex = iendIndex;
				iendIndex = itmp;
			}

			// Clamped to 0..41 so ltItems.get cannot go out of range; an unset end of -2 becomes
			// 0.
			istartIndex = Math.max(0, Math.min(41, istartIndex));
			iendIndex = Math.max(0, Math.min(41, iendIndex));
			CalendarItemDetail startItem = ltItems.get(istartIndex);
			CalendarItemDetail endItem = ltItems.get(iendIndex);

			Calendar startCal = startItem.getCalendar();
			Calendar endCal = endItem.getCalendar();
			if (!bLinkBefore) {
				dialog.reqData.setStartCal(startCal);
			}

			if (!bLinkAfter) {
				dialog.reqData.setEndCal(endCal);
			}
		}

		// Rebuilds the grid and re-derives every index from the dates just stored.
		refreshUI();
	}

	/**
	 * 刷新ui
	 */
	public void refreshUI() {
		// Re-reads dialog.reqData so the view follows whatever request the dialog holds now.
		data = dialog.reqData;
		// 初始化开始时间
		calendar = (Calendar) data.getCurCal().clone();
		// Day is set to 1 before the month shift, so moving from the 31st into a shorter month
		// does not roll over into the month after.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// 设置偏移
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + data.getiOffset());
		// Always 42 cells in 6 rows; the selectable bounds are reset here and narrowed by
		// calculateDay2.
		displayDays = 42;
		col = 6;// 行数
		iCanSelEnd = 41;
		iCanSelStart = -1;
		displayDayStrings = calculateDay2(calendar);

		// 设置选中状态的开始和结束点
		Calendar startCal = data.getStartCal();
		Calendar endCal = data.getEndCal();
		istartIndex = -1;
		iendIndex = -2;
		seleteDayIndex = -1;
		bLinkBefore = false;
		bLinkAfter = false;
		iHasSel = 0;

		// Each date occurs at most once in 42 consecutive days; bEqual compares by day, so time of
		// day is ignored.
		if (startCal != null && endCal != null) {
			for (int i = 0; i < ltItems.size(); i++) {
				CalendarItemDetail item = ltItems.get(i);
				Calendar cal = item.getCalendar();
				if (bEqual(cal, startCal)) {
					istartIndex = i;
				}

				if (bEqual(cal, endCal)) {
					iendIndex = i;
					seleteDayIndex = iendIndex;
				}
			}

			// 有接前
			if (istartIndex < 0 && iendIndex >= 0) {
				bLinkBefore = true;
				istartIndex = 0;
				int ibet = DateTools.getBetween(startCal, ltItems.get(0).getCalendar());
				iHasSel = ibet;
				seleteDayIndex = iendIndex;
			}
			// 有接后
			else if (istartIndex >= 0 && iendIndex < 0) {
				bLinkAfter = true;
				int ibet = DateTools.getBetween(ltItems.get(41).getCalendar(), endCal);
				iHasSel = ibet;
				iendIndex = 41;
				seleteDayIndex = iendIndex;
			}
		}

		invalidate();
	}

	/**
	 * Days still allowed, e.g. a maximum of 30 with 5 days outside the grid leaves 25.
	 */
	private int getMaxSel() {
		// 减去已经选择的
		int isel = data.getMaxCount() - iHasSel;
		return isel;
	}

	/**
	 * 在指定位置的格子上绘制背景图
	 * 
	 * @param index
	 * @param bitmap
	 */
	public void highlightDayBackground(int index, Bitmap bitmap) {
		// Here col holds the grid row and row the column; index 9 gives row 1, column 2.
		int col = index / 7;
		int row = index % 7;

		srcRect.left = 0;
		srcRect.right = 0;
		srcRect.bottom = bitmap.getHeight();
		srcRect.right = bitmap.getWidth();

		// Destination is inset 2 px from the cell's top-left so the grid lines stay visible;
		// canvas is only set while onDraw runs.
		rect.left = row * everyWidth + 2;
		rect.top = col * everyHeight + 2;
		rect.right = rect.left + everyWidth - 2;
		rect.bottom = rect.top + everyHeight - 2;

		canvas.drawBitmap(bitmap, srcRect, rect, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true except for moves, which return false.
		flag = true;
		touch_x = event.getX();
		touch_y = event.getY();

		// The column is capped at 6 so touches right of the last cell map into the grid; a
		// negative index is ignored.
		touch_col = (int) (touch_y / everyHeight);
		touch_row = (int) (touch_x / everyWidth);
		if (touch_row >= 6) {
			touch_row = 6;
		}
		int touchIndex = touch_col * 7 + touch_row;// 计算在gridview中的位置
		if (touchIndex < 0) {
			return flag;
		}
		// On lift the end becomes the dragged cell, limited to getMaxSel days from the start, e.g.
		// start 10, drag 40, max 20 gives end 30, then clamped to the selectable window.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 超过最大天数了
			if (seleteDayIndex < istartIndex) {
				iendIndex = (istartIndex - seleteDayIndex) > getMaxSel() ? (istartIndex - getMaxSel()) : seleteDayIndex;
			} else {
				iendIndex = (seleteDayIndex - istartIndex) > getMaxSel() ? (istartIndex + getMaxSel()) : seleteDayIndex;
			}
			iendIndex = Math.max(iCanSelStart, Math.min(iendIndex, iCanSelEnd));
		} else {
			// The drag end follows the finger; a redraw happens only when the cell changes.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				this.flag = false;
				if (seleteDayIndex != touchIndex) {
					seleteDayIndex = touchIndex;
					invalidate();
				}
			} else {
				// Touching the first or last cell drops the link on that side.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (touchIndex == 41) {
						bLinkAfter = false;
					} else if (touchIndex == 0) {
						bLinkBefore = false;
					}
					// 点击日期正好是开始日期
					if (istartIndex == touchIndex) {
						istartIndex = iendIndex;
						seleteDayIndex = istartIndex;
					}
					// 点击到结束日期了
					else if (iendIndex == touchIndex) {
						// Touching the end restarts the drag from the start; touching any other
						// cell begins a new range anchored there.
						seleteDayIndex = istartIndex;
					} else {
						bLinkAfter = false;
						bLinkBefore = false;
						seleteDayIndex = touchIndex;
						istartIndex = touchIndex;
						invalidate();
					}

					// With no link to a neighbouring grid, no days are counted outside the grid.
					if (!bLinkAfter && !bLinkBefore) {
						iHasSel = 0;
					}

					istartIndex = Math.max(iCanSelStart, Math.min(istartIndex, iCanSelEnd));
				}
			}
			// Only down and move events reach the base class.
			super.onTouchEvent(event);
		}

		return flag;
	}

	private String[] calculateDay2(Calendar currentCalendar) {
		int ifirstday;
		String[] strings = new String[displayDays];
		ltItems.clear();

		Calendar calendar = (Calendar) currentCalendar.clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		StringBuffer flagString = new StringBuffer();
		// Steps back to the Sunday before the 1st; a Wednesday 1st gives 3, so the grid starts
		// three days earlier via lenient Calendar arithmetic.
		ifirstday = getFirstDayInWeek(calendar);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - ifirstday);
		// Days before the current date or later than getAllCanSel months after it are not
		// selectable.
		Calendar lateCal = (Calendar) data.getCurCal().clone();
		lateCal.add(Calendar.MONTH, data.getAllCanSel());

		for (int i = 0; i < displayDays; i++) {
			CalendarItemDetail item = new CalendarItemDetail();
			Calendar tmpCal = (Calendar) calendar.clone();
			// Calendar.MONTH starts at 0, so remainder 1 means February, April and so on, which
			// get the even flag.
			if (calendar.get(Calendar.MONTH) % 2 == 1) {
				flagString.append(FLAG_EVEN_MONTH);
			} else {
				flagString.append(FLAG_ODD_MONTH);
			}

			boolean bCanSel = false;
			PriceShowObject priceObj = null;
			if (data.isbHasPrice()) {
				String str = sdfDateFormat.format(calendar.getTime());
				priceObj = data.getMapPrice().get(str);
				if (priceObj != null) {
					if (priceObj.getIsFull().equals("1")) {
					}
				}
			}

			if (tmpCal.after(lateCal) || tmpCal.before(data.getCurCal())) {
				// The first unselectable cell after the window opened closes it at the cell
				// before; iCanSelEnd is only changed once.
				if (iCanSelStart != -1) {
					if (iCanSelEnd == 41) {
						iCanSelEnd = i - 1;
					}
				}

				flagString.append(FLAG_LAST_DAY);
				bCanSel = false;
			} else {
				// 第一个可选的天
				if (iCanSelStart == -1) {
					// First selectable cell; in the current month (offset 0) the window opens
					// getiOffSel cells later, and the skipped cells are flagged unselectable.
					iCanSelStart = i;
					// 当前月需要加上往后推迟的天数
					if (data.getiOffset() == 0) {
						iCanSelStart += data.getiOffSel();
					}
				}

				if (i < iCanSelStart) {
					flagString.append(FLAG_LAST_DAY);
					bCanSel = false;
				} else {
					// 有显示价格，但该天没有价格
					if (data.isbHasPrice() && data.getMaxCount() == 0 && priceObj == null) {
						bCanSel = false;
						flagString.append(FLAG_LAST_DAY);
					} else {
						bCanSel = true;
						flagString.append(FLAG_FEATURE_DAY);
					}
				}
			}

			// Price details are copied only for selectable days, so other days never show a price.
			if (bCanSel) {
				if (priceObj != null) {
					item.setPriceId(priceObj.getPriceId());
					item.setShow2(priceObj.getPrice());
					item.setIsFull(priceObj.getIsFull());
				}
			}

			item.setCalendar(tmpCal);
			item.setShow1("" + calendar.get(Calendar.DAY_OF_MONTH));
			strings[i] = flagString.toString() + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			// Empties the two flag characters for the next cell.
			flagString.delete(0, 3);
			// Lenient Calendar carries day overflow into the next month.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			ltItems.add(item);
		}
		return strings;
	}

	private boolean bEqual(Calendar cal1, Calendar cal2) {
		boolean ret = false;
		// Days are equal when their formatted year, month and day match in the default time zone.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy年 MM月dd日");
		String str1 = format1.format(cal1.getTime());
		String str2 = format1.format(cal2.getTime());
		if (str1.equals(str2)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 绘制每一天的背景、日期和价格
	 * 
	 * @param canvas
	 */
	private void displayDays(Canvas canvas) {
		paint.setFakeBoldText(true);// 设置字体为粗体
		paint.setAntiAlias(true);// 设置抗锯齿
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paintPrice.setFakeBoldText(true);// 设置字体为粗体
		paintPrice.setAntiAlias(true);// 设置抗锯齿
		paintPrice.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintPrice.setTextSize(textSize1);
		int start_x1 = 0, start_y1 = 0;
		for (int i = 0; i < displayDays; i++) {
			Calendar tmp = ltItems.get(i).getCalendar();

			String dayString = displayDayStrings[i];
			CalendarItemDetail detail = null;
			// A day counts as priced only when its price text is non-empty.
			if (data.isbHasPrice()) {
				detail = ltItems.get(i);
				if (detail.getShow2() == null || detail.getShow2().equals("")) {
					detail = null;
				}
			}
			// 按单双月设置背景
			if (dayString.startsWith(FLAG_ODD_MONTH)) {
				setBackGround(ODD, i);
			} else if (dayString.startsWith(FLAG_EVEN_MONTH)) {
				setBackGround(EVEN, i);
			}
			// Strips the parity flag, then reads and strips the selectability flag that sets the
			// text colour.
			dayString = dayString.substring(1);
			boolean blast = dayString.startsWith(FLAG_LAST_DAY);
			if (dayString.startsWith(FLAG_LAST_DAY)) {
				paint.setColor(Color.GRAY);
			} else if (dayString.startsWith(FLAG_FEATURE_DAY)) {
				paint.setColor(Color.BLACK);
			}
			dayString = dayString.substring(1);
			// 每个月的1日显示月份
			if (dayString.equals("1")) {
				dayString = getDisplayMonth(i) + monthString;
			}
			// Centres roughly, using textSize as the label width; one-character labels shift right
			// by textSize / 3 and labels longer than two shift left by textSize / 2.
			int start_x = (int) (i % 7 * everyWidth + (everyWidth - textSize) / 2);
			int start_y = (int) (i / 7 * everyHeight + (everyHeight + textSize) / 2);
			if (dayString.length() < 2) {
				start_x += textSize / 3;
			}

			if (dayString.length() > 2) {
				start_x -= textSize / 2;
			}

			if (bEqual(tmp, data.getCurCal())) {
				setBackGround(TODAY, i);
			}

			// With a price line the day label moves up half a text size and the price baseline
			// sits textSize1 + 5 below it.
			if (detail != null) {
				float textWidth = paintPrice.measureText("¥" + detail.getShow2());
				start_x1 = (int) (i % 7 * everyWidth + (everyWidth - textWidth) / 2);
				if (start_x1 < (i % 7 * everyWidth)) {
					start_x1 = i % 7 * everyWidth;
				}
				start_y -= textSize / 2;
				start_y1 = (int) (start_y + textSize1 + 5);
			} else if (!blast && data.isbHasPrice() && data.getMaxCount() != 0) {
				start_y -= textSize / 2;
				start_y1 = (int) (start_y + textSize1 + 5);
			}

			// Highlights cells between the start and the drag end in either direction, only up to
			// getMaxSel days from the start and never on unselectable cells.
			if (!blast && i >= seleteDayIndex && i <= istartIndex) {
				int iSel = istartIndex - i;
				// 如果是已经超过最大限制了，那么不做处理
				if (iSel <= getMaxSel()) {
					setBackGround(SELETE_DAY, i);
					paint.setColor(Color.WHITE);
				}
			} else if (!blast && i <= seleteDayIndex && i >= istartIndex) {
				int iSel = i - istartIndex;
				if (iSel <= getMaxSel()) {
					setBackGround(SELETE_DAY, i);
					paint.setColor(Color.WHITE);
				}
			}

			// The today label uses its own paint and sits below the day text, lower still when a
			// price is shown.
			if (bEqual(tmp, data.getCurCal())) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setTextSize(todayTextSize);
				float today_y = start_y;
				if (detail != null) {
					today_y = today_y + textSize1 * 2 + 2;
				} else {
					today_y = today_y + textSize1 + 2;
				}
				canvas.drawText(todayString, start_x, today_y, paint);
			}

			canvas.drawText(dayString, start_x, start_y, paint);
			if (detail != null) {
				paintPrice.setColor(0xffff8302);
				String showstr = "¥" + detail.getShow2();
				// A day reads as full when isFull is "1" or its price is "0"; the label is
				// recentred for the new text.
				if (detail.getIsFull().equals("1")) {
					showstr = "满房";
					// 设置显示的位置
					float textWidth = paintPrice.measureText(showstr);
					start_x1 = (int) (i % 7 * everyWidth + (everyWidth - textWidth) / 2);
				} else {
					if (detail.getShow2().equals("0")) {
						// 表示满房
						showstr = "满房";
						// 设置显示的位置
						float textWidth = paintPrice.measureText(showstr);
						start_x1 = (int) (i % 7 * everyWidth + (everyWidth - textWidth) / 2);
					}
				}

				// Labels wider than the cell start at the cell's left edge.
				if (start_x1 < (i % 7 * everyWidth)) {
					start_x1 = i % 7 * everyWidth;
				}

				canvas.drawText(showstr, start_x1, start_y1, paintPrice);
			} else if (!blast && data.isbHasPrice() && data.getMaxCount() != 0) {
				String showstr = "满房";
				float textWidth = paintPrice.measureText(showstr);
				start_x1 = (int) (i % 7 * everyWidth + (everyWidth - textWidth) / 2);
				if (start_x1 < (i % 7 * everyWidth)) {
					start_x1 = i % 7 * everyWidth;
				}

				canvas.drawText(showstr, start_x1, start_y1, paintPrice);
			}
		}
	}

	/**
	 * @param index
	 * @return 该位置所在的月份
	 */
	private int getDisplayMonth(int index) {
		// Counts index days forward from the first of the displayed month and returns that month
		// from 1 to 12.
		Calendar calendar = (Calendar) this.calendar.clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, index + 1);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 设置每个位置点的显示背景
	 * 
	 * @param type 设置背景的方式
	 * @param index 显示的在数组中的位置
	 */
	private void setBackGround(int type, int index) {
		// Unknown type codes draw nothing.
		switch (type) {
		case ODD:
			highlightDayBackground(index, oddBitmap);
			break;
		case EVEN:
			highlightDayBackground(index, evenBitmap);
			break;
		case SELETE_DAY:
			highlightDayBackground(index, seleteBitmap);
			break;
		case TODAY:
			highlightDayBackground(index, todayBitmap);
			break;
		default:
			break;
		}
	}

	/**
	 * @param calendar
	 * @return 该月的第一天是星期几，0代表周日，6代表周六
	 */
	private int getFirstDayInWeek(Calendar calendar) {
		// Moves the passed calendar to day 1; DAY_OF_WEEK is 1 for Sunday, so the result runs 0 to
		// 6.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The canvas is kept for highlightDayBackground; a width of 700 gives 100 px cells and a
		// 600 px height.
		this.canvas = canvas;
		width = this.getMeasuredWidth();
		everyHeight = everyWidth = width / 7;
		params.height = everyHeight * col;// 设置Calendar的实际高度
		setLayoutParams(params);
		height = this.getMeasuredHeight();
		drawGrid(canvas);
		displayDays(canvas);
	}

	/**
	 * @param currentCalendar
	 * @param type
	 * @return
	 */
	public int getDisplayDays(Calendar currentCalendar, int type) {
		// Sums the days of the given month and the next, then adds today's day of month when type
		// is 1, otherwise the month after, e.g. January to March in a common year gives 31 + 28 +
		// 31 = 90.
		Calendar lastCalendar = (Calendar) currentCalendar.clone();
		lastCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int displayDays = 0;

		for (int i = 0; i < 2; i++) {
			lastCalendar.set(Calendar.DAY_OF_MONTH, 1);
			lastCalendar.set(Calendar.MONTH, lastCalendar.get(Calendar.MONTH) + i);
			displayDays += getMonthDays(lastCalendar);
		}

		if (type == 1) {
			displayDays += currentDay;
		} else {
			lastCalendar.set(Calendar.MONTH, lastCalendar.get(Calendar.MONTH) + 1);
			displayDays += getMonthDays(lastCalendar);
		}
		return displayDays;
	}

	/**
	 * @param calendar
	 * @return 当前月的天数
	 */
	public int getMonthDays(Calendar calendar) {
		return getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
	}

	/**
	 * @param year
	 * @param month
	 * @return
	 */
	public int getMonthDays(int year, int month) {
		int days = 0;
		// Calendar months start at 0, hence month + 1; a month outside 0..11 returns 0.
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			// Gregorian rule: 2000 gets 29 days, 1900 gets 28.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		default:
			break;
		}
		return days;
	}

	/**
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		paint.setAntiAlias(true); // 设置抗锯齿
		paint.setFakeBoldText(true); // 设置字体为粗体
		paint.setColor(0xffe2e2e2);

		// 画竖粗线
		for (int i = 0; i < 7; i++) {
			int start_Y = 0;
			int end_y = height;

			canvas.drawLine(everyWidth * i, start_Y, everyWidth * i, end_y, paint);
			canvas.drawLine(everyWidth * i + 1, start_Y, everyWidth * i + 1, end_y, paint);
		}

		// 画横粗线
		for (int i = 0; i <= col; i++) {
			int start_x = 0;
			int end_x = width;
			canvas.drawLine(start_x, everyHeight * i, end_x, everyHeight * i, paint);
			canvas.drawLine(start_x, everyHeight * i + 1, end_x, everyHeight * i + 1, paint);
		}
	}
}
