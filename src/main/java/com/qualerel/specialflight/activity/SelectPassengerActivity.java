/*
 * Lets the user pick flight passengers from those saved in a local SQLite store, or enter a new
 * one, and hands the result back to the calling activity. The caller passes the currently chosen
 * passengers in the contactList extra, and the database rows are loaded into list. The inner
 * adapter draws each row with its checkbox ticked when that row is in contactList. Tapping a row
 * toggles it in contactList, and long pressing offers deletion. The title bar's right button
 * either returns contactList or validates the add form, optionally saves it, and returns the new
 * passenger; button_flag records which tab is showing and so decides which.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualerel.specialflight.database.SqliteSelectPassenger;
import com.qualerel.specialflight.layout.TitleHomeLayout;
import com.qualerel.specialflight.object.SqlitePassengerObject;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.util.IDCardValidator;
import com.qualerel.verybase.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectPassengerActivity extends MyBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Button btn_passenger_choose, btn_passenger_add;
	private LinearLayout flight_select_passenger_add, flight_select_passenger_common;
	private CheckBox passenger_child, passenger_people, passenger_save;
	private RelativeLayout select_passenger_cardtype, select_passenger_number;
	private ImageView passenger_image;
	private EditText passenger_name, passenger_phone, passenger_cardNumber;
	private TextView passenger_cardtype, passenger_child_birthday;
	private RelativeLayout passenger_birthday;
	/**
	 * Which tab is shown: "0" for the saved-passenger list, "1" for the add form; read when the
	 * title bar's right button is pressed.
	 */
	private String button_flag;
	/**
	 * Kind of passenger being added: "1" when passenger_people is ticked, "2" for passenger_child;
	 * it picks which fields are shown, checked and saved.
	 */
	private String people_type;
	/**
	 * Id from the contactCredentialTypeId array for the chosen card type; null until a type is
	 * picked, and "0" selects the 18 character limit and the IDCardValidator check.
	 */
	private String cardTypeId;
	private TextView common_hint;
	private LinearLayout lv_linearlayout;
	private ListView lv_common_passenger;
	private ListViewAdapter adapter;
	private ScrollView passenger_add_scrollview;

	/**
	 * Reused by the birthday picker; only its year, month and day are overwritten before ymd
	 * formats it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Saved passengers read from the database; adapter rows and click positions index into it, so
	 * it is reloaded whenever rows can change.
	 */
	private ArrayList<SqlitePassengerObject> list = new ArrayList<SqlitePassengerObject>();
	private TitleHomeLayout titleLayout;
	/**
	 * Scratch copy of the credential id array, refilled in each getView so indexOf can map a
	 * stored card type id to its label.
	 */
	private ArrayList<String> cId = new ArrayList<String>();
	/**
	 * Currently chosen passengers; starts from the caller's extra, is toggled by row taps, and is
	 * returned as is from the list tab.
	 */
	private ArrayList<SqlitePassengerObject> contactList = new ArrayList<SqlitePassengerObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_select_passenger);
		titleLayout = new TitleHomeLayout(this);
		titleLayout.btn_right.setVisibility(View.VISIBLE);
		titleLayout.btn_right.setText(R.string.ok);
		titleLayout.btn_back.setText(R.string.back);
		titleLayout.btn_right.setOnClickListener(this);
		titleLayout.setTitle(R.string.flight_select_passenger);

		// list is filled before init so the adapter created there sees the stored rows.
		list = getCommonPassenger();
		init();
		// With no stored passengers the list container is hidden and only the hint is shown.
		if (list.size() == 0) {
			flight_select_passenger_common.setVisibility(View.VISIBLE);
			common_hint.setVisibility(View.VISIBLE);
			lv_linearlayout.setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		// The launching Intent must carry extras holding a contactList ArrayList, since it is cast
		// and dereferenced here.
		contactList = (ArrayList<SqlitePassengerObject>) intent.getExtras().getSerializable("contactList");
		for (int i = 0; i < contactList.size(); i++) {
			if (list.contains(contactList.get(i))) {
			}
		}

	}

	/**
	 * Looks up the views, wires listeners and sets the default form state: list tab, adult
	 * passenger, save box ticked.
	 */
	private void init() {
		btn_passenger_choose = (Button) findViewById(R.id.select_passenger_choose);
		btn_passenger_add = (Button) findViewById(R.id.select_passenger_add);
		btn_passenger_choose.setOnClickListener(this);
		btn_passenger_add.setOnClickListener(this);

		flight_select_passenger_common = (LinearLayout) findViewById(R.id.flight_select_passenger_common);
		lv_linearlayout = (LinearLayout) findViewById(R.id.lv_linearlayout);
		passenger_add_scrollview = (ScrollView) findViewById(R.id.passenger_add_scrollview);
		flight_select_passenger_add = (LinearLayout) findViewById(R.id.flight_select_passenger_add);
		common_hint = (TextView) findViewById(R.id.common_hint);
		passenger_child = (CheckBox) findViewById(R.id.passenger_child);
		passenger_people = (CheckBox) findViewById(R.id.passenger_people);
		passenger_save = (CheckBox) findViewById(R.id.passenger_save);
		button_flag = "0";
		passenger_people.setChecked(true);
		people_type = "1";
		passenger_child.setChecked(false);
		passenger_save.setChecked(true);
		passenger_people.setOnClickListener(this);
		passenger_child.setOnClickListener(this);
		passenger_name = (EditText) findViewById(R.id.passenger_name);
		passenger_phone = (EditText) findViewById(R.id.passenger_phone);
		passenger_cardNumber = (EditText) findViewById(R.id.passenger_cardnumber);
		passenger_cardNumber.setOnClickListener(this);
		// A first tap only focuses the field and fires no click, so gaining focus acts as one.
		passenger_cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					onClick(v);
				}
			}
		});
		select_passenger_cardtype = (RelativeLayout) findViewById(R.id.flight_select_passenger_cardtype);
		passenger_birthday = (RelativeLayout) findViewById(R.id.select_passenger_birthday);
		select_passenger_number = (RelativeLayout) findViewById(R.id.flight_select_passenger_cardnumber);
		select_passenger_cardtype.setOnClickListener(this);
		passenger_birthday.setOnClickListener(this);
		passenger_cardtype = (TextView) findViewById(R.id.passenger_cardtype);
		passenger_child_birthday = (TextView) findViewById(R.id.passenger_child_birthday);

		passenger_image = (ImageView) findViewById(R.id.passenger_image);
		lv_common_passenger = (ListView) findViewById(R.id.flight_passenger_lv);
		lv_common_passenger.setOnItemClickListener(this);
		// The adapter reads the outer list and contactList directly, so notifyDataSetChanged is
		// enough after either changes.
		adapter = new ListViewAdapter(getApplicationContext());
		lv_common_passenger.setAdapter(adapter);
		lv_common_passenger.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The list tab reloads list from the database and shows the list container only when it
		// has rows.
		if (v == btn_passenger_choose) {
			list = getCommonPassenger();
			if (list.size() != 0) {
				lv_linearlayout.setVisibility(View.VISIBLE);
			} else {
				lv_linearlayout.setVisibility(View.GONE);
			}
			btn_passenger_choose.setBackgroundResource(R.drawable.btn_passenger_pressed);
			btn_passenger_add.setBackgroundResource(R.drawable.btn_passenger_normal);
			flight_select_passenger_common.setVisibility(View.VISIBLE);
			passenger_add_scrollview.setVisibility(View.GONE);
			button_flag = "0";

		} else if (v == btn_passenger_add) {
			lv_linearlayout.setVisibility(View.GONE);
			btn_passenger_choose.setBackgroundResource(R.drawable.btn_passenger_normal);
			btn_passenger_add.setBackgroundResource(R.drawable.btn_passenger_pressed);
			flight_select_passenger_common.setVisibility(View.GONE);
			passenger_add_scrollview.setVisibility(View.VISIBLE);
			button_flag = "1";
		} else if (v == passenger_people) {
			passenger_people.setChecked(true);
			passenger_child.setChecked(false);
			passenger_birthday.setVisibility(View.GONE);
			select_passenger_cardtype.setVisibility(View.VISIBLE);
			select_passenger_number.setVisibility(View.VISIBLE);
			passenger_image.setVisibility(View.VISIBLE);
			people_type = "1";
		} else if (v == passenger_child) {
			passenger_people.setChecked(false);
			passenger_child.setChecked(true);
			passenger_birthday.setVisibility(View.VISIBLE);
			select_passenger_cardtype.setVisibility(View.GONE);
			select_passenger_number.setVisibility(View.GONE);
			passenger_image.setVisibility(View.GONE);
			people_type = "2";
		} else if (v == select_passenger_cardtype) {
			// ids and items are parallel arrays, so the tapped index gives both the stored id and
			// its label; the number is cleared since its length limit depends on the type.
			String[] ids = getResources().getStringArray(R.array.contactCredentialTypeId);
			final String[] items = getResources().getStringArray(R.array.contactCredentialType);
			new AlertDialog.Builder(this).setTitle("请选择证件类型")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							cardTypeId = ids[item];
							passenger_cardtype.setText(items[item]);
							passenger_cardNumber.setText("");
						}
					}).show();
		} else if (v == passenger_birthday) {
			// An existing yyyy-MM-dd text seeds the picker, otherwise it opens on 1 January twelve
			// years back. Text written by onDateSet through ymd splits into three numeric parts.
			// DatePickerDialog months are zero based, hence month - 1: a stored month 5 opens as
			// index 4.
			String birthday = passenger_child_birthday.getText().toString();
			String[] temp = birthday.split("-");
			int year = 0;
			int month = 0;
			int day = 0;
			if (!"".equals(birthday) && birthday != null) {
				year = Integer.parseInt(temp[0]);
				month = Integer.parseInt(temp[1]);
				day = Integer.parseInt(temp[2]);
			} else {
				int now_year = Calendar.getInstance().get(Calendar.YEAR);
				year = now_year - 12;
				month = 1;
				day = 1;
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is also zero based, matching Calendar.MONTH, so it is stored
					// unchanged.
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					passenger_child_birthday.setText(ymd.format(calendar.getTime()));
				}
			}, year, month - 1, day).show();
		} else if (v == passenger_cardNumber) {
			// Runs on each tap or focus gain, so the length limit follows the current card type:
			// 18 characters for type "0", 100 for others. With no type chosen only a toast is
			// shown.
			if (cardTypeId != null && !"".equals(cardTypeId)) {
				if ("0".equals(cardTypeId)) {
					passenger_cardNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
				} else {
					passenger_cardNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
				}
			} else {
				Utilities.showToast("请先选择证件类型", this);
			}
		} else if (v == titleLayout.btn_right) {
			// List tab: return the chosen passengers with result code 21.
			if (button_flag.equals("0")) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("contactList", contactList);
				data.putExtras(bundle);
				setResult(21, data);
				finish();
			} else if (button_flag.equals("1")) {
				// Add tab: the child and card number checks come first and return early; the
				// required-field checks below run afterwards.
				String name = passenger_name.getText().toString();
				String cardType = passenger_cardtype.getText().toString();
				String cardNumber = passenger_cardNumber.getText().toString();
				String birthday = passenger_child_birthday.getText().toString();
				IDCardValidator IDCV = new IDCardValidator();
				// Child mode accepts only ages from 2 up to 11 as calcAge reports them; a younger
				// birthday is always rejected, with a separate message when it lies after today.
				if ("2".equals(people_type)) {
					if (!IDCV.isDate(birthday)) {
						Utilities.showToast("无效的出生日期", getApplicationContext());
						return;
					}
					int age = IDCV.calcAge(birthday);
					if (age >= 12) {
						Utilities.showToast("已满12周岁", getApplicationContext());
						return;
					} else if (age < 2) {
						// Both dates go through the same pattern so today carries no time of day;
						// a birthday equal to today is not after it and gets the second message.
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = sDateFormat.format(new Date());
						Date birthday_date = null;
						Date now_date = null;
						try {
							birthday_date = sDateFormat.parse(birthday);
							now_date = sDateFormat.parse(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (now_date.before(birthday_date)) {
							Utilities.showToast("出生日期大于当前日期", getApplicationContext());
							return;
						} else {
							Utilities.showToast("出生日期不能是婴儿期", getApplicationContext());
							return;
						}

					}

				} else if ("1".equals(people_type)) {
					// For card type "0" a non-empty number must pass IDCardValidate; an empty one
					// falls through to the required number check below.
					if ("0".equals(cardTypeId)) {
						if (cardNumber.length() == 0) {

						} else {
							if (!IDCV.IDCardValidate(cardNumber)) {
								Utilities.showToast("身份证号码无效!", this);
								return;
							}
						}
					}
				}
				// Only the fields of the current kind are required: name always, card type and
				// number for adults, birthday for children.
				if (name == null || "".equals(name)) {
					Utilities.showToast("姓名不能为空", getApplicationContext());
				} else if ("1".equals(people_type) && (cardType == null || "".equals(cardType))) {
					Utilities.showToast("证件类型不能为空", getApplicationContext());
				} else if ("1".equals(people_type)
						&& (cardNumber == null || "".equals(cardNumber))) {
					Utilities.showToast("证件号码不能为空", getApplicationContext());
				} else if ("2".equals(people_type)
						&& (birthday == null || "".equals(birthday))) {
					Utilities.showToast("出生日期不能为空", getApplicationContext());
				} else {
					// Only the fields for the current kind are set, so a child object carries no
					// card data and an adult one no birthday.
					SqlitePassengerObject object = new SqlitePassengerObject();
					if ("1".equals(people_type)) {
						object.setName(name);
						object.setType(people_type);
						object.setCardtype(cardTypeId);
						object.setCardnumber(cardNumber);
					} else if ("2".equals(people_type)) {
						object.setName(name);
						object.setType(people_type);
						object.setBirthday(birthday);
					}

					// Saving looks up stored rows with the same name and rejects the entry if one
					// equals the new object; otherwise it is inserted and returned with result
					// code 22. The local list shadows the field, so the adapter's data is
					// untouched.
					if (passenger_save.isChecked()) {
						SqliteSelectPassenger sqlpassenger = new SqliteSelectPassenger(this);
						ArrayList<SqlitePassengerObject> list = sqlpassenger.getSinglePassengerData(name);
						sqlpassenger.close();
						if (list.contains(object)) {
							Utilities.showToast("该乘机人信息已存在", getApplicationContext());
							return;
						} else {
							SqliteSelectPassenger passenger = new SqliteSelectPassenger(this);
							passenger.insertPassengerData(object);
							passenger.close();
							Intent data = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("AddPassengerData", object);
							data.putExtras(bundle);
							setResult(22, data);
							finish();
						}
					} else if (!passenger_save.isChecked()) {
						Intent data = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddPassengerData", object);
						data.putExtras(bundle);
						setResult(23, data);
						finish();
					}
				}
			}
		}
	}

	/**
	 * Opens a database helper, reads every stored passenger and closes it again; callers assign
	 * the result to list.
	 */
	public ArrayList<SqlitePassengerObject> getCommonPassenger() {
		SqliteSelectPassenger sqlpassenger = new SqliteSelectPassenger(this);
		ArrayList<SqlitePassengerObject> list = sqlpassenger.getAllPassengerData();
		sqlpassenger.close();
		return list;
	}

	/**
	 * Draws list position by position, ticking each row's checkbox when that passenger is in
	 * contactList.
	 */
	public class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored as the view's tag instead of looking up
			// the children again.
			if (convertview == null) {
				holder = new ViewHolder();
				convertview = inflater.inflate(R.layout.flight_commonpassenger_lv_item, null);
				holder.tv_lv_common = (TextView) convertview.findViewById(R.id.commonpassenger_text);
				holder.ck_lv_common = (CheckBox) convertview.findViewById(R.id.commonpassenger_checkbox);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}
			String cardTypeText = "";
			String type = list.get(position).getType();
			String name = list.get(position).getName();
			String cardType = list.get(position).getCardtype();
			String cardNumber = list.get(position).getCardnumber();
			String birthday = list.get(position).getBirthday();
			// contains relies on SqlitePassengerObject.equals, so a passenger from the caller's
			// extra shows as ticked only if it equals this database row.
			if (contactList.contains(list.get(position))) {
				holder.ck_lv_common.setChecked(true);
			} else {
				holder.ck_lv_common.setChecked(false);
			}

			// The id and label arrays must share length and order: the index of cardType in the id
			// list picks the label, and an unknown id leaves the label empty.
			String[] cIds = getResources().getStringArray(R.array.contactCredentialTypeId);
			String[] cItems = getResources().getStringArray(R.array.contactCredentialType);
			cId.clear();
			for (int i = 0; i < cIds.length; i++) {
				cId.add(cIds[i]);
			}
			if (cId.contains(cardType)) {
				int index = cId.indexOf(cardType);
				cardTypeText = cItems[index];
			}

			// Adults show name, label and number; children show name, a birthday caption and the
			// date. The text is only set when those fields are filled in.
			if ("1".equals(type)) {
				if (cardType != null && !"".equals(cardType) && (cardNumber != null && !"".equals(cardNumber))) {
					holder.tv_lv_common.setText(name + "/" + cardTypeText + "/" + cardNumber);
				}

			} else if ("2".equals(type)) {
				if (birthday != null && !"".equals(birthday)) {
					holder.tv_lv_common.setText(name + "/" + "出生日期" + "/" + birthday);
				}

			}
			return convertview;
		}
	}

	/**
	 * Holds one row's text and checkbox, kept in the row view's tag.
	 */
	public final class ViewHolder {
		public TextView tv_lv_common;
		public CheckBox ck_lv_common;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the tapped passenger in contactList, then redraws so its checkbox follows.
		SqlitePassengerObject obj = list.get(position);
		if (contactList.contains(obj)) {
			contactList.remove(contactList.indexOf(obj));
		} else {
			contactList.add(obj);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also toggle the row.
		// Deletion happens only on the positive button, for the row at the pressed position.
		new AlertDialog.Builder(this).setTitle("删除联系人").setMessage("确定要删除该联系人记录？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deletePassenger(list.get(position));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
		return true;
	}

	private void deletePassenger(SqlitePassengerObject obj) {
		// The stored id must be a decimal integer string, because deleteSingle takes an int.
		String id = obj.getId();
		SqliteSelectPassenger delete = new SqliteSelectPassenger(this);
		delete.deleteSingle(Integer.parseInt(id));
		delete.close();
		adapter.notifyDataSetChanged();
		// A deleted passenger is also dropped from contactList so it is not returned to the
		// caller.
		if (contactList.contains(obj)) {
			contactList.remove(contactList.indexOf(obj));
		}
		// list is reloaded after the delete and the adapter redrawn; with no rows left the screen
		// falls back to the hint.
		list = getCommonPassenger();
		if (list.size() == 0) {
			flight_select_passenger_common.setVisibility(View.VISIBLE);
			common_hint.setVisibility(View.VISIBLE);
			lv_linearlayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
}
