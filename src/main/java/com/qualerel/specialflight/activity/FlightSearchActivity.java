/*
 * Builds the flight search form: the departure and arrival cities come from CitySelectActivity or
 * the last saved search, the fly date from a calendar dialog, and departure time slots from
 * FlightFilterItemActivity. All choices are gathered into one FlightSearchBundle, which is handed
 * to FlightListActivity when the query button passes its checks. onCreate runs the steps in a
 * fixed order: it binds the views, sets the default date, then reads the local city-data version
 * and sends it in a request whose reply setDataMore applies to SqliteFlightCity. It then restores
 * the last searched city pair from SqliteFlightCityHistory. setCityView is the one place that
 * copies the chosen cities and airport codes into the bundle, and the back key leads to a confirm
 * dialog that ends the process.
 */
package com.qualerel.specialflight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qualerel.specialflight.bundledata.FlightTimeBundle;
import com.qualerel.specialflight.common.FlightCityHistory;
import com.qualerel.specialflight.common.FlightSearchBundle;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.specialflight.database.SqliteFlightCityHistory;
import com.qualerel.specialflight.dialog.CalendarDialogListener;
import com.qualerel.specialflight.dialog.CalendarReqData;
import com.qualerel.specialflight.dialog.CalendarSelectDialog;
import com.qualerel.specialflight.layout.BottomLayout;
import com.qualerel.specialflight.layout.TitleTwoLayout;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.entity.reqbody.GetFlightCityListReqBody;
import com.qualerel.verybase.entity.resbody.GetFlightCityListResBody;
import com.qualerel.verybase.helper.CitySelectActivity;
import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every view click is routed through the single onClick below, so any new clickable view must be
 * registered in init and matched there.
 */
public class FlightSearchActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout main_startCity;
    private RelativeLayout main_endCity;
    private RelativeLayout main_date;
    private RelativeLayout main_time;
    private Button main_change;
    private Button query_btn;
    private TextView tv_startCity;
    private TextView tv_endCity;
    private TextView tv_date;
    private TextView tv_time;
    private ArrayList<FlightCity> cityList;
    private ImageView add_flight_img;
    /**
     * Fly date sent with a query. compareTime and the calendar callback replace it with a new
     * Calendar rather than changing the existing one.
     */
    private Calendar flyDate;
    /**
     * The pattern ends with the full weekday, and the grey span in setDateView and compareTime
     * covers the last three characters of the formatted text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  EEEE");
    /**
     * Holds time of day only, so compareTime can compare clock times without the date getting in
     * the way.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm:ss");
    private CalendarSelectDialog dialog;
    private String versionFlightCity;
    boolean[] selected = {true, false, false, false, false};
    /**
     * Copy of the time-slot indices last chosen in the filter screen; it is placed in the bundle
     * when a query is sent.
     */
    private ArrayList<Integer> selectIndexList = new ArrayList<Integer>();
    private ArrayList<FlightCity> flightCityList = new ArrayList<FlightCity>();
    private CalendarReqData calendarData;
    /**
     * Holds the slot labels and the chosen indices. Its index list goes back to the filter screen
     * so the earlier choice is shown again.
     */
    private FlightTimeBundle filterTime = new FlightTimeBundle();
    /**
     * Stays empty until getDataTime loads the label array. getPromptText reads it after a filter
     * result comes back.
     */
    private String[] startTimeList = {};
    private String mStartCity;
    private String mEndCity;
    private String originAirportCode;
    private String arriveAirportCode;
    /**
     * Query bundle. setCityView fills the city and airport fields, and onClick adds the date and
     * slot indices just before launch.
     */
    private FlightSearchBundle data = new FlightSearchBundle();
    private FlightCity start;
    private FlightCity end;
    /**
     * Static, so the value is shared by every instance in the process. The first onCreate only
     * raises it to 1, and each later onCreate reads the cities from intent extras.
     */
    private static int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flight_search);
        MobclickAgent.onError(mContext);
        TitleTwoLayout titleTwoLayout = new TitleTwoLayout(this);
        titleTwoLayout.btn_back.setVisibility(View.GONE);
        titleTwoLayout.setTitle(R.string.flight_title);

        // A missing extras bundle makes getBoolean throw, and the empty catch swallows that. When
        // "exit" is true, finish is called, but the rest of onCreate still runs.
        Bundle b = getIntent().getExtras();
        try {
            boolean s = b.getBoolean("exit");
            if (s) {
                FlightSearchActivity.this.finish();
            }
        } catch (Exception e) {
        }
        // Must run before compareTime and getLastCity, because both write into the text views
        // bound here.
        init();
        // Defaults to the current moment. compareTime may move it to the next day.
        flyDate = Calendar.getInstance();
        new BottomLayout(this);
        // The version read here is sent by checkCityData, so this call must come first.
        getVersion();
        checkCityData();
        compareTime();
        // May set start and end from history. In later creations the intent extras read below take
        // their place when both are present.
        getLastCity();
        if (count == 0) {
            count++;
        } else {
            try {
                Bundle bundle = getIntent().getExtras();
                start = (FlightCity) bundle.getSerializable("StartCity");
                end = (FlightCity) bundle.getSerializable("ArriveCity");
            } catch (Exception e) {
            }

            // The view and the bundle are only updated when both extras held a city.
            if (start != null && end != null) {

                setCityView();
            }
        }


    }

    private void init() {
        tv_startCity = (TextView) findViewById(R.id.startCity);
        tv_endCity = (TextView) findViewById(R.id.endCity);
        tv_date = (TextView) findViewById(R.id.date);
        tv_time = (TextView) findViewById(R.id.time);
        main_startCity = (RelativeLayout) findViewById(R.id.main_startCity);
        main_endCity = (RelativeLayout) findViewById(R.id.main_endCity);
        main_date = (RelativeLayout) findViewById(R.id.main_date);
        main_time = (RelativeLayout) findViewById(R.id.main_time);
        add_flight_img = (ImageView) findViewById(R.id.add_flight_img);
        add_flight_img.setOnClickListener(this);
        query_btn = (Button) findViewById(R.id.main_search);

        main_startCity.setOnClickListener(this);
        main_endCity.setOnClickListener(this);
        main_date.setOnClickListener(this);
        main_time.setOnClickListener(this);
        query_btn.setOnClickListener(this);
    }

    /**
     * Formats the date with dateFormat and greys its last three characters. It is called when the
     * calendar dialog reports a new date.
     */
    private void setDateView(Calendar calendar) {
        String day = dateFormat.format(calendar.getTime());
        SpannableStringBuilder style = new SpannableStringBuilder(day);
        style.setSpan(
                new ForegroundColorSpan(Color.rgb(128, 128, 128)),
                day.length() - 3, day.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_date.setText(style);
    }

    @Override
    public void onClick(View v) {
        if (v == main_date) {
            showCalendarDialog();
        } else if (v == main_startCity) {
            Intent intent = new Intent(this, CitySelectActivity.class);
            intent.putExtra("hintName", "请输入出发城市名称或拼音");
            intent.putExtra("titleName", "请选择出发城市");
            // Request codes 110 and 111 tell onActivityResult which side the chosen city belongs
            // to.
            startActivityForResult(intent, 110);
        } else if (v == main_endCity) {
            Intent intent = new Intent(this, CitySelectActivity.class);
            intent.putExtra("hintName", "请输入到达城市名称或拼音");
            intent.putExtra("titleName", "请选择到达城市");
            startActivityForResult(intent, 111);
        } else if (v == add_flight_img) {
            // Swapping needs both cities. setCityView then rewrites both labels and the bundle's
            // airport codes, so the swap reaches the query.
            if (start != null && end != null) {
                FlightCity city = start;
                start = end;
                end = city;
                tv_startCity.setText(start.getCity());
                tv_endCity.setText(end.getCity());
                setCityView();
            } else {
                Utilities.showToast("请选择出发城市和到达城市", getApplicationContext());
            }
        }
        else if (v == main_time) {
            MobclickAgent.onEvent(this, "101");
            getDataTime();
        } else if (v == query_btn) {
            MobclickAgent.onEvent(this, "104");

            // Before the query is sent, both cities must be set and their displayed names must
            // differ.
            if (start == null || end == null) {
                Utilities.showToast("请选择出发城市和到达城市", getApplicationContext());
            } else {
                if (tv_startCity.getText().equals(tv_endCity.getText())) {
                    Utilities.showToast("出发城市和到达城市不能相同，请重新选择", getApplicationContext());
                } else {
                    // The pair is stored before launch so that getLastCity restores it on a later
                    // start.
                    insertIntoHistoryTB(start, end);
                    // The cities are already in the bundle from setCityView. Only the date and
                    // slot indices are copied here, at send time.
                    data.setFlyDate(flyDate);
                    data.setSelectIndexList(selectIndexList);
                    Intent intent = new Intent(this, FlightListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        }

    }

    private void showCalendarDialog() {
        // Created once and reused, so the dialog opens again with the earlier state. Its first
        // start and end are the current flyDate object.
        if (calendarData == null) {
            calendarData = new CalendarReqData();
            Calendar cal = Calendar.getInstance();
            calendarData.setCurCal(cal);
            calendarData.setMaxCount(0);
            calendarData.setStartCal(flyDate);
            calendarData.setEndCal(flyDate);
            calendarData.setiOffSel(0);
            calendarData.setAllCanSel(24);
        }
        // Skips building a second dialog while one is on screen.
        if ((dialog == null) || (!dialog.isShowing())) {
            dialog = new CalendarSelectDialog(this,
                    new CalendarDialogListener() {
                        @Override
                        public void refreshUI(CalendarReqData data) {
                            Calendar tmpCalendar = data.getStartCal();
                            if (tmpCalendar != null) {
                                // Cloned so that later changes the dialog makes to its own
                                // Calendar do not alter flyDate.
                                flyDate = (Calendar) tmpCalendar.clone();
                                setDateView(flyDate);
                            }
                        }
                    }, calendarData);
            dialog.showdialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Formats the current time as HH:mm:ss and parses it back, so c1 and c2 carry the same base
     * date and differ only in clock time. At 19:30:00 c1 is after 18:00:00, so flyDate becomes
     * tomorrow. At 09:15:00 it stays today. A time of exactly 18:00:00 matches neither branch, and
     * flyDate keeps the value set in onCreate.
     */
    private void compareTime() {
        String temp = dayFormat.format(new Date());
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(dayFormat.parse(temp));
            c2.setTime(dayFormat.parse("18:00:00"));
            // After 18:00 the default fly date moves to tomorrow
            if (c1.after(c2)) {
                Calendar cal = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, so the 31st of December becomes the
                // 1st of January.
                cal.add(Calendar.DATE, 1);
                flyDate = cal;
                String calDay = dateFormat.format(cal.getTime());
                SpannableStringBuilder style = new SpannableStringBuilder(calDay);
                style.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)),
                        calDay.length() - 3, calDay.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_date.setText(style);
            } else if (c1.before(c2)) {
                Calendar cal = Calendar.getInstance();
                flyDate = cal;
                String day = dateFormat.format(cal.getTime());
                SpannableStringBuilder style = new SpannableStringBuilder(day);
                style.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)),
                        day.length() - 3, day.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_date.setText(style);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataMore(Object obj, String strParam) {
        super.setDataMore(obj, strParam);
        if (strParam.equals(SystemConfig.strParameter[20][0])) {
            @SuppressWarnings("unchecked")
            ResponseTObject<GetFlightCityListResBody> de = (ResponseTObject<GetFlightCityListResBody>) obj;
            GetFlightCityListResBody resBody = de.getResBodyTObject();
            for (FlightCity fCity : resBody.getFlightCityList()) {
                String modifyType = fCity.getModifyType();
                if ("1".equals(modifyType)) {
                    SqliteFlightCity city = new SqliteFlightCity(this);
                    city.addOneData(fCity);
                    city.close();
                } else if ("2".equals(modifyType)) {
                    SqliteFlightCity city = new SqliteFlightCity(this);
                    city.deleteSingle(fCity);
                    city.close();
                    SqliteFlightCity addCity = new SqliteFlightCity(this);
                    addCity.addOneData(fCity);
                    addCity.close();
                } else if ("3".equals(modifyType)) {
                    SqliteFlightCity delete = new SqliteFlightCity(this);
                    delete.deleteSingle(fCity);
                    delete.close();
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            start = (FlightCity) data.getSerializableExtra("StartCity");
            end = (FlightCity) data.getSerializableExtra("ArriveCity");
            tv_startCity.setText(start.getCity());
            tv_endCity.setText(end.getCity());
            setCityView();
        } else if (requestCode == 110) {
            try {
                start = (FlightCity) data.getSerializableExtra("FlightCity");
                tv_startCity.setText(start.getCity());
                setCityView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 111) {
            try {
                end = (FlightCity) data.getSerializableExtra("FlightCity");
                tv_endCity.setText(end.getCity());
                setCityView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 20) {

            // Cleared and refilled so that it mirrors only the latest choice and is a separate
            // list from the one held by filterTime.
            selectIndexList.clear();

            @SuppressWarnings("unchecked")
            ArrayList<Integer> arrayList = (ArrayList<Integer>) data.getSerializableExtra("indexListResult");
            filterTime.setStartTimeIndexList(arrayList);

            for (int i = 0; i < arrayList.size(); i++) {
                selectIndexList.add(arrayList.get(i));
            }
            tv_time.setText(getPromptText(startTimeList, filterTime.getStartTimeIndexList()));
        }

    }

    /**
     * Joins the labels at the given indices in list order, separated by commas. The inner loop
     * scans every label for one whose position equals the index, so an out-of-range index adds
     * nothing. With labels {A,B,C} and indices [2,0], the result is "C,A". A null or empty list
     * yields the first label.
     */
    private String getPromptText(String[] strs, ArrayList<Integer> arrayList) {

        StringBuffer sb = new StringBuffer();
        if (arrayList != null && arrayList.size() != 0) {
            for (int i = 0; i < arrayList.size(); i++) {

                for (int j = 0; j < strs.length; j++) {
                    if (j == arrayList.get(i).intValue()) {
                        if (i > 0) {
                            sb.append("," + strs[j]);
                        } else {
                            sb.append(strs[j]);
                        }
                    }
                }
            }
            return sb.toString();
        } else {
            sb.append(strs[0]);
            return sb.toString();
        }
    }

    /**
     * Copies each present city's airport code and name into the fields, its label and the bundle.
     * A city named 北京 is mapped to "PEK" and one named 上海 to "SHA", whatever code the city record
     * holds. A side that is null keeps its earlier field values, and those are written to the
     * bundle again.
     */
    private void setCityView() {
        if (start != null) {
            originAirportCode = start.getAirportCode();
            mStartCity = start.getCity();
            tv_startCity.setText(start.getCity());
            if (mStartCity.equals("北京")) {
                originAirportCode = "PEK";
            }
            if (mStartCity.equals("上海")) {
                originAirportCode = "SHA";
            }
        }
        if (end != null) {

            arriveAirportCode = end.getAirportCode();
            mEndCity = end.getCity();
            tv_endCity.setText(end.getCity());
            if (mEndCity.equals("北京")) {
                arriveAirportCode = "PEK";
            }
            if (mEndCity.equals("上海")) {
                arriveAirportCode = "SHA";
            }
        }
        data.setOriginAirportCode(originAirportCode);
        data.setArriveAirportCode(arriveAirportCode);
        data.setStartCity(mStartCity);
        data.setEndCity(mEndCity);

    }

    private void getLastCity() {
        SqliteFlightCityHistory sqlite = new SqliteFlightCityHistory(
                getApplicationContext());
        // Reads the most recent history record. If it has no start name, grey prompt texts are
        // shown in both city labels.
        FlightCityHistory lastCity = sqlite.getLastCity();
        String startCityName = lastCity.getStartCityName();
        String arriveCityName = lastCity.getArriveCityName();
        sqlite.close();
        SqliteFlightCity sqliteCity = new SqliteFlightCity(getApplicationContext());
        cityList = sqliteCity.getCityList();
        sqliteCity.close();
        if ((startCityName == null) || startCityName.equals("")) {
            String startStr = "请选择出发城市";
            SpannableStringBuilder style = new SpannableStringBuilder(startStr);
            style.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)), 0,
                    startStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_startCity.setText(style);
            String endStr = "请选择到达城市";
            SpannableStringBuilder endStyle = new SpannableStringBuilder(endStr);
            endStyle.setSpan(new ForegroundColorSpan(Color.rgb(128, 128, 128)), 0,
                    endStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_endCity.setText(endStyle);
        } else {
            // Scans the local city list and matches cities by name. An entry that matches the
            // start name is not also checked against the arrival name.
            for (int i = 0; i < cityList.size(); i++) {
                if (startCityName.equals(cityList.get(i).getCity())) {
                    start = cityList.get(i);
                } else {
                    if (arriveCityName.equals(cityList.get(i).getCity())) {
                        end = cityList.get(i);
                    } else {
                        continue;
                    }
                }
            }
            // Only a fully restored pair reaches setCityView.
            if (start != null && end != null) {
                setCityView();
            }
        }
    }

    private void insertIntoHistoryTB(FlightCity startCity, FlightCity arriveCity) {
        // The record is stamped with the current time in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        String currentTime = formatter.format(now);
        if (startCity == null || arriveCity == null) {
            Utilities.showToast("请选择出发城市和到达城市", getApplicationContext());
        } else {
            // Stores the ids, names and airport names of both cities, which getLastCity later
            // reads back by name.
            FlightCityHistory cityHistory = new FlightCityHistory();
            cityHistory.setStartCityId(startCity.getCityId());
            cityHistory.setArriveCityId(arriveCity.getCityId());
            cityHistory.setStartCityName(startCity.getCity());
            cityHistory.setArriveCityName(arriveCity.getCity());
            cityHistory.setStartAirport(startCity.getAirportName());
            cityHistory.setArriveAirport(arriveCity.getAirportName());
            cityHistory.setTime(currentTime);
            SqliteFlightCityHistory sql = new SqliteFlightCityHistory(
                    getApplicationContext());
            sql.insertCityHistory(cityHistory);
            sql.close();
        }
    }

    /**
     * Reads the newest version stored for the local city table. If none is stored, it falls back
     * to "0", so the request always carries a version.
     */
    private void getVersion() {
        SqliteFlightCity sqliteFlightCity = new SqliteFlightCity(
                getApplicationContext());
        versionFlightCity = sqliteFlightCity.getLastedVersion();
        sqliteFlightCity.close();
        if ((versionFlightCity == null) || versionFlightCity.equals("")) {
            versionFlightCity = "0";
        }
    }

    private void checkCityData() {
        GetFlightCityListReqBody getCity = new GetFlightCityListReqBody();
        getCity.setDataVersion(versionFlightCity);
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseTObject<GetFlightCityListResBody>, which a plain Class object could not carry.
        Type clazz = new TypeToken<ResponseTObject<GetFlightCityListResBody>>() {
        }.getType();
        getDataNoDialog(SystemConfig.strParameter[20], getCity, clazz);
    }

    /**
     * Reloads the labels on each call and passes the current indices, so the filter screen opens
     * with the earlier choice. The request code and the "resultCode" extra are both 20.
     */
    private void getDataTime() {
        startTimeList = getResources().getStringArray(R.array.main_time);
        filterTime.setStartTimeList(startTimeList);
        int resultCode = 20;
        Intent intent = new Intent(this, FlightFilterItemActivity.class);
        intent.putExtra("title", "起飞时段");
        intent.putExtra("datas", startTimeList);
        intent.putExtra("indexList", filterTime.getStartTimeIndexList());
        intent.putExtra("resultCode", resultCode);
        startActivityForResult(intent, resultCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is consumed and opens the confirm dialog. All other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openOptionsDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void openOptionsDialog() {
        new AlertDialog.Builder(this).setTitle("离开").setMessage("你确定要离开？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Kills the app's own process directly, so this activity is not finished
                        // through the normal lifecycle.
                        Process.killProcess(Process.myPid());

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the form as it was.
                        dialog.cancel();
                    }
                }).show();
    }


}
