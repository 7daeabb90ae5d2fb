/*
 * A month calendar widget that builds a 42-cell grid of day entries for the shown month and feeds
 * it to a CalendarAdapter inside a GridView. The grid is padded with the last days of the previous
 * month and the first days of the next. The constructor inflates the layout and calls init, which
 * wires the arrow buttons and cell clicks and builds the first month. Every rebuild goes through
 * getCurrentDateNum, which refills dateList in place, restores the date saved in shared
 * preferences, and then requests that month's event dates; the response fills huoDataList for the
 * adapter. Tapping a cell saves its date and notifies a listener held in a static field.
 */
package com.teldevio.piaowu.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.JsonUtils;
import com.project.utils.SharePreferencesUtils;
import com.project.utils.UHelper;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.CalendarAdapter;
import com.teldevio.piaowu.entity.DayInfo;
import com.teldevio.piaowu.entity.ModulListOfItem;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 自定义日历视图
 */

public class MyCalendarView extends LinearLayout implements View.OnClickListener {
	private Context mContext = null;
	private ArrayList<ModulListOfItem> mList = new ArrayList<ModulListOfItem>();
	private ImageView iv_lastMonth, iv_nextMonth; // 上个月/下个月按钮
	private TextView tv_month, tv_year; // 当月 年
	private GridView grid_date; // 网格
	private Calendar mCalendar; // 日历对象
	private CalendarAdapter adapter;// 日历适配器
	private int currentYear; // 当前年份
	private int currentMonth; // 当前月份
	/**
	 * Indexed directly by the zero-based Calendar.MONTH value to label the shown month.
	 */
	private String[] monthArray = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };

	/**
	 * Month numbers without leading zeros, stored in each DayInfo so they compare equal to the
	 * saved date and to server dates stripped by getString.
	 */
	private String[] mothArr = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12" };

	/**
	 * Cell kinds passed to DayInfo.setDayType: trailing days of the previous month, days of the
	 * shown month, and leading days of the next month.
	 */
	private static final int DAY_TYPE_LAST = 0;
	private static final int DAY_TYPE_CURRENT = 1;
	private static final int DAY_TYPE_NEXT = 2;
	/**
	 * The adapter keeps this same list instance, so clearing and refilling it in place, then
	 * calling notifyDataSetChanged, redraws the grid.
	 */
	private ArrayList<DayInfo> dateList;
	private ArrayList<DayInfo> huoDataList;
	private int currentDay;
	private int currentDayIndex = -1;

	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;

	/**
	 * Kept so that each new month request cancels one still pending.
	 */
	private RequestHandle requestHandle;
	protected RFHttpClient mHttpClient = new RFHttpClient();

	public MyCalendarView(Context context) {
		this(context, null);
	}

	public MyCalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mContext = context;
	}

	public MyCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation must come before init, because init looks up the child views by id.
		View.inflate(context, R.layout.calender_view, this);
		this.mContext = context;
		init();
	}

	private void init() {
		// 日期数组
		dateList = new ArrayList<DayInfo>();
		// 活动日期数组
		huoDataList = new ArrayList<DayInfo>();

		// 日历对象
		mCalendar = Calendar.getInstance();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = sharedPreferences.edit();

		// 初始化控件
		grid_date = (GridView) findViewById(R.id.grid_date);
		tv_month = (TextView) this.findViewById(R.id.tv_month);
		tv_year = (TextView) this.findViewById(R.id.tv_year);
		iv_lastMonth = (ImageView) this.findViewById(R.id.iv_lastMonth);
		iv_nextMonth = (ImageView) this.findViewById(R.id.iv_nextMonth);

		// 设置图片按钮监听事件
		iv_lastMonth.setOnClickListener(this);
		iv_nextMonth.setOnClickListener(this);

		// 设置当前年月并生成日期
		setCurrentMonthDay();

		adapter = new CalendarAdapter(mContext);
		adapter.setList(dateList);
		grid_date.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		grid_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row id is used as the index into dateList, which relies on the adapter's
				// item ids matching list positions.
				DayInfo dayInfo = dateList.get((int) id);
				if(dayInfo != null) {
					// Positions run 0 to 41 and are unique, so only the tapped cell is marked
					// selected and every other one is cleared. The saved value is year.month.day
					// with no leading zeros, matching the split done in getCurrentDateNum.
					for (DayInfo dayInfo2 : dateList) {
						if(dayInfo.getPosition() == dayInfo2.getPosition()) {
							dayInfo.setSelcted(true);
							SharePreferencesUtils.saveString(mContext, "select_date", "saveDate", dayInfo.getCurrentYear()+"."+dayInfo.getCurrenMonth()+"."+dayInfo.getCurrentDay());
							if(mListener != null) {
								mListener.setDateSelectCallBackListener();
							}
						}else{
							dayInfo2.setSelcted(false);
						}
					}

				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 设置当前年月并显示
	 */
	public void setCurrentMonthDay() {
		// 获取当前的年月,并显示
		currentYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, with 0 for January.
		currentMonth = mCalendar.get(Calendar.MONTH);
		tv_month.setText(monthArray[currentMonth]);
		tv_year.setText(currentYear + "年");

		getCurrentDateNum();
	}

	/**
	 * 判断当前年/月的天数
	 *
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @return 当前月的天数
	 */
	private int getCurrentMonthOfDate(int year, int month) {
		int date = 0;

		// Shifts the zero-based month to 1 to 12, and any value outside that range returns 0.
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			date = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			date = 30;
			break;
		case 2:
			// Leap years are divisible by 4 but not by 100, or divisible by 400, so 1900 gets 28
			// days and 2000 gets 29.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				date = 29;
			} else {
				date = 28;
			}
			break;
		}

		return date;
	}

	/**
	 * 获取当前的日期数字
	 */
	private void getCurrentDateNum() {
		// 先清空数组
		dateList.clear();
		// 记录日期的数组
		String[] dateNum = new String[42];

		// 设置日历的年月
		mCalendar.set(currentYear, currentMonth, 1);
		// 获取当前这一天是本周的第几天
		int weekday = mCalendar.get(Calendar.DAY_OF_WEEK); // 1-7
		// 获取当前的月份天数
		int monthDate = getCurrentMonthOfDate(currentYear, currentMonth);

		// 获取上一个月的天数
		int lastMonthDate = 0;
		// January borrows its padding days from December of the previous year.
		if (currentMonth == 0) {
			lastMonthDate = getCurrentMonthOfDate(currentYear - 1, 11);
		} else {
			lastMonthDate = getCurrentMonthOfDate(currentYear, currentMonth - 1);
		}
		// Example: the 1st is a Wednesday (weekday 4, Sunday is 1) and the previous month has 30
		// days. The loop fills indices 2, 1 and 0 with *30, *29 and *28. The 31 current days then
		// fill indices 3 to 33, and indices 34 to 41 get #1 to #8.
		int temp = weekday;
		// 上个月尾部分日期
		while (temp > 1) {
			dateNum[temp - 2] = "*" + String.valueOf(lastMonthDate);
			temp--;
			lastMonthDate--;
		}

		int i = 1;
		int index = weekday - 1;
		// 当前月
		while (i <= monthDate) {
			dateNum[index] = String.valueOf(i);
			i++;
			index++;
		}
		// This is the slot after the last current day. With weekday at most 7 and 31 days, the
		// last current day sits at index 36, so the current month always fits in the 42 cells.
		index = weekday + monthDate - 1;
		int j = 1;
		// 下个月初部分数据
		while (index < dateNum.length) {
			dateNum[index] = "#" + String.valueOf(j);
			j++;
			index++;
		}

		// 将当前月日期和前月日期加入到一个集合中
		final int dateListSize = dateNum.length;

		String saveDate = SharePreferencesUtils.getString(mContext, "select_date", "saveDate", "");

		String saveYear = "";
		String saveMonth = "";
		String saveDay = "";

		// The dots are replaced and the string is split into year, month and day, which assumes
		// three parts. With nothing saved, the parts stay empty and no cell matches.
		if(!"".equals(saveDate)) {
			saveDate = saveDate.replace(".", "-");
			String[] saveDatee = saveDate.split("-");
			saveYear = saveDatee[0];
			saveMonth = saveDatee[1];
			saveDay = saveDatee[2];
		}

		for (int i2 = 0; i2 < dateListSize; i2++) {
			DayInfo dayInfo = new DayInfo();

			String currentDate = String.valueOf(dateNum[i2]);
			String sString = currentDate;
			// The prefix only marks which month a padding cell belongs to and is dropped from the
			// displayed day.
			if (currentDate.startsWith("*") || currentDate.startsWith("#")) {
				sString = currentDate.substring(1, currentDate.length());
			}

			if (currentDate.startsWith("*")) {
				// Padding cells take the neighbouring month's year and month, wrapping across
				// December and January.
				if(currentMonth == 0){
					dayInfo.setCurrentYear(String.valueOf(currentYear - 1));
					dayInfo.setCurrenMonth(String.valueOf(mothArr[11]));
				}else{
					dayInfo.setCurrentYear(String.valueOf(currentYear));
					dayInfo.setCurrenMonth(String.valueOf(mothArr[currentMonth - 1]));
				}
				dayInfo.setDayType(DAY_TYPE_LAST);
			} else if (currentDate.startsWith("#")) {
				if(currentMonth == 11){
					dayInfo.setCurrentYear(String.valueOf(currentYear + 1));
					dayInfo.setCurrenMonth(String.valueOf(mothArr[0]));
				}else{
					dayInfo.setCurrentYear(String.valueOf(currentYear));
					dayInfo.setCurrenMonth(String.valueOf(mothArr[currentMonth + 1]));
				}
				dayInfo.setDayType(DAY_TYPE_NEXT);
			} else {
				dayInfo.setCurrentYear(String.valueOf(currentYear));
				dayInfo.setCurrenMonth(String.valueOf(mothArr[currentMonth]));
				dayInfo.setDayType(DAY_TYPE_CURRENT);
			}
			dayInfo.setPosition(i2);
			dayInfo.setCurrentDay(String.valueOf(sString));

			// This string comparison works because months and days are stored without leading
			// zeros on both sides.
			if(dayInfo.getCurrentYear().equals(saveYear) && dayInfo.getCurrenMonth().equals(saveMonth) && dayInfo.getCurrentDay().equals(saveDay)) {
				dayInfo.setSelcted(true);
			}else{
				dayInfo.setSelcted(false);
			}

			dateList.add(dayInfo);
		}

		// Event dates are fetched again after every rebuild, since the grid now shows a different
		// month.
		getHuoDongDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转至上一个月
		case R.id.iv_lastMonth: {
			currentMonth--;
			if (currentMonth < 0) {
				currentMonth = 11;
				currentYear = currentYear - 1;
			}

			tv_month.setText(monthArray[currentMonth]);
			tv_year.setText(currentYear + "年");

			// dateList is rebuilt before the adapter is told to redraw.
			getCurrentDateNum();

			adapter.notifyDataSetChanged();
			break;
		}

		// 跳转至下一个月
		case R.id.iv_nextMonth: {
			currentMonth++;

			if (currentMonth > 11) {
				currentMonth = 0;
				currentYear = currentYear + 1;
			}

			tv_month.setText(monthArray[currentMonth]);
			tv_year.setText(currentYear + "年");

			getCurrentDateNum();

			adapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	public interface DateSelectCallBackListener
	{
		void setDateSelectCallBackListener();
	}
	/**
	 * Static, so it is shared by all instances, and the last listener set on any of them receives
	 * every selection.
	 */
	private static DateSelectCallBackListener mListener;

	public void setDateSelectCallBackListener(DateSelectCallBackListener listener)
	{
		mListener = listener;
	}

	/**
	 * 获取当前活动的日期
	 */
	private void getHuoDongDate() {
		// Cancelling the pending request stops an older month's response from replacing the event
		// days of the newly shown month.
		if(requestHandle != null){
			requestHandle.cancel(true);
		}
		String select_city = SharePreferencesUtils.getString(mContext, "select_city", "city_save_key", "");
		// Falls back first to the located city, then to the default city string resource.
		if ("".equals(select_city) && TextUtils.isEmpty(select_city)) {
			select_city = SharePreferencesUtils.getString(mContext, "USER_CURRENT_CITY", "VALUE_KEY_LOCATION_CITY", mContext.getString(com.teldevio.piaowu.R.string.moren_city_sh));
		}

		// Defaults to "1". A non-numeric stored value would make Integer.parseInt throw.
		String huo_dong_type = SharePreferencesUtils.getString(mContext, "huodong_type", "huodong_key", "1");

		RFRequestParams params = RequestParamsUtils.getDefault(mContext);
		params.put("type", Integer.parseInt(huo_dong_type));
		params.put("city", select_city);
		// Only the month, as 1 to 12, is sent.
		params.put("month", currentMonth + 1);
		requestHandle = mHttpClient.post(mContext, Constant.GET_DATE_HUODONG, params, new RFRequestCallBack(mContext) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				// Code "101" means success. Any other code shows the server's message as a toast.
				if ("101".equals(response.getCode())) {
					ArrayList<String> list = new ArrayList<>();
					try {
						// Each item's riqi field is expected to be a hyphen-separated
						// year-month-day string. A JSON error stops reading, but the items already
						// read are kept.
						JSONArray jay = response.getJSONArray("list");
						for (int i = 0; i < jay.length(); i++) {
							JSONObject jobj = jay.getJSONObject(i);
							list.add(jobj.getString("riqi"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (list != null) {
						huoDataList.clear();
						for(int i = 0; i < list.size(); i++)
						{
							String huoDate = list.get(i);
							String[] dateArr = huoDate.split("-");
							DayInfo dayInfo = new DayInfo();
							dayInfo.setCurrentYear(dateArr[0]);
							// Stripping the leading zero turns "03" into "3", so event days match
							// the grid's strings.
							dayInfo.setCurrenMonth(MyCalendarView.this.getString(dateArr[1]));
							dayInfo.setCurrentDay(MyCalendarView.this.getString(dateArr[2]));
							huoDataList.add(dayInfo);
						}
						adapter.setHuoDataList(huoDataList);
						adapter.notifyDataSetChanged();
					}

				} else {
					UHelper.showToast(mContext, response.getMsg());
				}
			}
		});

	}

	public interface NotificationCalenderDataCallBack {
		void NotificationCalender();
	}

	/**
	 * Removes at most one leading zero: "05" becomes "5", while "10" and "5" stay unchanged.
	 */
	private String getString(String str) {
		String day;
		if(str.startsWith("0")){
			day = str.substring(1, str.length());
		}else{
			day = str;
		}
		return day;
	}

}
