/*
 * Shows the signed-in user's profile from BaseActivity.loginInfo and lets each field be edited.
 * Tapping a row opens another activity for a result, shows a birthday wheel dialog, or starts the
 * avatar photo dialog. Returned values land in onActivityResult, which updates the matching
 * TextView and calls uploadPersonInfo with a field code that goes to UpdateUserTask.
 * handlePersonInfoResult writes the returned user back into loginInfo and the saved session, and
 * forwards the first alert notice. initBirthdayDate must fill the selected year, month and day
 * before showDateDialog builds wheels from them; calculateAge is a static helper that turns a
 * yyyy-MM-dd string into whole years.
 */
package com.peltazo.teamspace.mine;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomRoundImageView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.customview.wheelview.WheelChangeListener;
import com.peltazo.teamspace.customview.wheelview.WheelRangeAdapter;
import com.peltazo.teamspace.customview.wheelview.WheelView;
import com.peltazo.teamspace.mine.result.UserInfoResult;
import com.peltazo.teamspace.mine.task.UpdateUserTask;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.AreaInfo;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ImageUtils;
import com.peltazo.teamspace.util.SessionUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description： 个人信息页面
 */
@SuppressLint("NewApi")
public class PersonalInfoActivity extends BaseActivity {
	/**
	 * Latest edited values set in onActivityResult; uploadPersonInfo copies only the one matching
	 * its field code into the request.
	 */
	public String name = ""; // 姓名
	public int sexFlag = 0; // 性别
	public String sex = ""; // 性别
	public String headUrl = ""; // 头像url
	public String hobbies = "";
	public String city = ""; // 居住城市
	public String signature = ""; // 个人签名

	/**
	 * Pieces of the displayed birthday after initBirthdayDate splits it on '-', kept as text until
	 * parsed.
	 */
	private String yearStr = ""; // 选择的出生年 （yyyy）
	private String monthStr = ""; // 选择的出生月（MM）
	private String dayStr = ""; // 选择的出生天（dd）

	private String coverUrl = "";

	private String hobbyText = "";
	private String remark = "";

	private LayoutInflater inflater = null;
	/**
	 * Picker state read by createDatePicker. The month is zero-based like Calendar.MONTH, so 0
	 * means January, while year and day are plain values; initBirthdayDate replaces these defaults
	 * before each dialog.
	 */
	private int selectedYear = 1996; // 选中的年
	private int selectedMonth = 0; // 选中的月
	private int selectedDay = 1; // 选中的天

	/**
	 * Seeded with the shown birthday text, or with today's date formatted yyyy-MM-dd when that
	 * text is empty.
	 */
	String selectedDate = "";

	private CustomRoundImageView headImage; // 头像
	private TextView nameText; // 昵称
	private TextView sexText; // 性别
	TextView birthdayText; // 出生年月
	private TextView addressText; // 居住地
	private TextView signatureText; // 个性签名

	/**
	 * Set when request 1 or 2 returns and read again when request 3 returns, so it must still hold
	 * the image between those two results.
	 */
	private Uri photoUri; // 照片Uri路径
	private TitleBar titleBar;

	private String[] arrayStr;
	private String birthdayStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.mine_person_info_layout);

		// Kept for createDatePicker, which inflates the wheel layout with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews();

	}

	/**
	 * DESC：初始化控件
	 */
	private void initViews() {

		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup("个人信息", 0,
				new PersonalInfoBackClickListener(this), null, null, null,
				null, 0, null, null, null);

		headImage = (CustomRoundImageView) findViewById(R.id.mian_personal_heard);
		nameText = (TextView) findViewById(R.id.tv_personal_name);
		sexText = (TextView) findViewById(R.id.tv_personal_sex);
		birthdayText = (TextView) findViewById(R.id.tv_personal_barthday);
		addressText = (TextView) findViewById(R.id.tv_personal_address);
		signatureText = (TextView) findViewById(R.id.tv_personal_signature);
		// With no logged-in user every row keeps its layout default.
		if (BaseActivity.loginInfo != null) {
			nameText.setText(BaseActivity.loginInfo.user.userName);
			// userSex must be empty or an integer string: empty leaves the row blank, 1 shows 男,
			// and any other number shows 女.
			if ("".equals(BaseActivity.loginInfo.user.userSex)) {
				sexText.setText("");
			} else {
				if (1 == (Integer.valueOf(BaseActivity.loginInfo.user.userSex)).intValue()) {
					sexText.setText("男");
				} else {
					sexText.setText("女");
				}
			}

			birthdayText.setText(BaseActivity.loginInfo.user.birthday);
			addressText.setText(BaseActivity.loginInfo.user.address);
			signatureText.setText(BaseActivity.loginInfo.user.userDes);
			MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon, headImage);
		}

	}

	/**
	 * @param v
	 *            DESC 点击个人信息各项
	 */
	public void personalOnClick(View v) {
		// Request codes 4, 5 and 7 pair with the cases in onActivityResult, and the 'infopoint'
		// extra carries the same number as the request code.
		switch (v.getId()) {
		case R.id.rl_mine_person_heard:
			DialogHelper.showPhotoDialog(this);
			break;
		case R.id.rl_personal_name:
			Intent editName = new Intent(this, EditPersonalInfoActivity.class);
			editName.putExtra("infopoint", 4);
			editName.putExtra("name", nameText.getText().toString());
			startActivityForResult(editName, 4);
			break;
		case R.id.rl_personal_sex:
			Toast.makeText(PersonalInfoActivity.this, "性别不允许修改哦~", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_personal_barthday:
			// initBirthdayDate must run first, since createDatePicker reads the selected year,
			// month and day it fills.
			initBirthdayDate();
			showDateDialog();
			break;
		case R.id.rl_personal_address:
			Intent editCity = new Intent(this, ChooseCityActivity.class);
			// Sends the currently shown city under 'checked_city_from'.
			editCity.putExtra("checked_city_from", addressText.getText()
					.toString());
			startActivityForResult(editCity, 7);

			break;
		case R.id.rl_personal_signature:
			Intent editSign = new Intent(this, EditPersonalInfoActivity.class);
			editSign.putExtra("infopoint", 5);
			editSign.putExtra("signature", signatureText.getText().toString());
			startActivityForResult(editSign, 5);
			break;
		case R.id.rl_personal_hobbies: // 我的爱好
			Intent selectHobbies = new Intent(this, MyHobbiesActivity.class);
			// Started without a request code, so nothing here is refreshed when it returns.
			startActivity(selectHobbies);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; cancelled results leave views and fields unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 takes the image from the fixed temp file userIconTempName under
			// AppConfig.photoDir, request 2 from the URI returned in data; both hand photoUri to
			// ImageUtils.cropImage.
			case 1:
				photoUri = null;
				photoUri = Uri.fromFile(new File(AppConfig.photoDir,
						AppConfig.userIconTempName));
				ImageUtils.cropImage(PersonalInfoActivity.this, photoUri, 1);
				break;
			case 2:
				if (data != null) {
					photoUri = null;
					photoUri = data.getData();

					ImageUtils.cropImage(PersonalInfoActivity.this, photoUri, 1);
				}
				break;
			case 3:
				// Request 3 decodes photoUri rather than data, then saves the bitmap, shows it and
				// uploads with code 1, whose request points at the crop temp file.
				if (data != null) {
					Bitmap bitmap = ImageUtils.decodeBitmap(photoUri,
							PersonalInfoActivity.this);
					ImageUtils.saveBitmap(bitmap, 1);
					headImage.setImageBitmap(bitmap);
					uploadPersonInfo(1);
				}
				break;
			case 4:
				if (data != null) {
					this.name = data.getStringExtra("personInfo");
					nameText.setText(this.name);
					uploadPersonInfo(2);
				}
				break;
			case 5:
				if (data != null) {
					this.signature = data.getStringExtra("personInfo");
					signatureText.setText(this.signature);
					uploadPersonInfo(3);
				}
				break;
			case 6:
				if (data != null) {
					this.sex = data.getStringExtra("personInfo");
					// Code '0' shows 女 and '1' shows 男; any other string leaves the row text as it
					// was but is still uploaded.
					if (this.sex.equals("0")) {
						sexText.setText("女");
					} else if (this.sex.equals("1")) {
						sexText.setText("男");
					}
					uploadPersonInfo(4);

				}
				break;
			case 7:
				if (data != null) {
					// The chosen city arrives as a serialized AreaInfo, and only its areaName is
					// kept, shown and uploaded.
					AreaInfo area = (AreaInfo) data
							.getSerializableExtra("intent_key_choose_city");
					this.city = area.areaName;
					addressText.setText(this.city);
					uploadPersonInfo(5);

				}
				break;

			}
		}
	}

	/**
	 * DESC:信息编辑后提交
	 */
	public void uploadPersonInfo(int point) {
		// Sets only the field named by point (1 icon path, 2 name, 3 signature, 4 sex, 5 city) and
		// leaves the rest of the UserBean at its defaults; updateType carries the same code. For
		// example, point 3 fills only userDes with the current signature.
		UserBean updUser = new UserBean();
		// Path of the cropped avatar, used only for code 1.
		String headMate = AppConfig.photoDir + AppConfig.userIconCropTempName;
		if (point == 1) {
			updUser.userIcon = headMate;
		} else if (point == 2) {
			updUser.userName = name;
		} else if (point == 3) {
			updUser.userDes = signature;
		} else if (point == 4) {
			updUser.userSex = sex;
		} else if (point == 5) {
			updUser.address = city;
		} else if (point == 6) {
			updUser.birthday = hobbies;
		}
		updUser.updateType = point;
		UpdateUserTask updateTask = new UpdateUserTask(this);
		updateTask.execute(updUser);
	}

	/**
	 * DESC：个人信息编辑后回调
	 */
	public void handlePersonInfoResult(UserInfoResult userInfoResult) {
		// Replaces the cached user with the returned one, then persists the whole session.
		BaseActivity.loginInfo.user = userInfoResult.user;
		SessionUtils.saveLoginInfo(true, BaseActivity.loginInfo);

		// The two size checks together mean at least one: only the first alert is forwarded, and
		// an empty list sends null with the same count.
		if (userInfoResult.notices.alertMessages.size() == 1
				|| userInfoResult.notices.alertMessages.size() > 1) {
			MyApplication.sendTeamMessage(0,
					userInfoResult.notices.messageAreaCount, userInfoResult.notices.alertMessages.get(0));
		} else {
			MyApplication.sendTeamMessage(0,
					userInfoResult.notices.messageAreaCount, (AlertMessage) null);
		}
		BaseActivity.loginInfo.user = userInfoResult.user;
		SessionUtils.saveLoginInfo(true, BaseActivity.loginInfo);
	}

	private void initBirthdayDate() {
		// Reads the birthday from the row text, so the dialog opens at whatever is displayed.
		birthdayStr = birthdayText.getText().toString();
		selectedDate = birthdayStr;
		Calendar cal = Calendar.getInstance();
		// With no birthday shown, the picker opens at today's date.
		if (birthdayStr.equals("")) {
			selectedYear = cal.get(Calendar.YEAR);
			// 与下面的解析结果一致，月份从0开始
			selectedMonth = cal.get(Calendar.MONTH);
			selectedDay = cal.get(Calendar.DAY_OF_MONTH);
			selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		} else {
			arrayStr = birthdayStr.split("-");
			// Text that does not split into exactly three parts leaves the previous selected
			// values untouched.
			if (arrayStr.length == 3) {
				this.yearStr = arrayStr[0];
				this.monthStr = arrayStr[1];
				this.dayStr = arrayStr[2];
				// Example: '1996-05-08' gives year 1996; month '05' has its zero removed to 5,
				// then minus one gives 4; day '08' becomes 8. '10' keeps its zero because only a
				// leading zero triggers the replace.
				selectedYear = Integer.valueOf(yearStr).intValue();
				// 获取当前格式后若以0开头则截取为个位数
				selectedMonth = (monthStr.substring(0, 1).equals("0") ? Integer
						.valueOf(monthStr.replace("0", "")) : Integer
						.valueOf(monthStr)).intValue() - 1;
				selectedDay = dayStr.substring(0, 1).equals("0") ? Integer
						.valueOf(dayStr.replace("0", "")) : Integer
						.valueOf(dayStr);
			}
		}

	}

	/**
	 * DESC:自定义年月日选择框
	 */
	private void showDateDialog() {
		// Builds a bottom-anchored dialog with the wheel picker inserted into rl_date_content; the
		// confirm and cancel listeners receive both this activity and the dialog.
		Dialog dialog = new Dialog(PersonalInfoActivity.this,
				R.style.photo_dialog);
		dialog.setContentView(R.layout.date_chose_layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		LinearLayout content_ll = (LinearLayout) dialog
				.findViewById(R.id.rl_date_content);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		View contentView = createDatePicker();
		content_ll.addView(contentView, params);

		TextView confirmView = (TextView) dialog
				.findViewById(R.id.tv_customer_date_true);
		confirmView.setText("确定");
		RelativeLayout confirmLayout = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_date_true);
		confirmLayout
				.setOnClickListener(new PersonalInfoConfirmClickListener(this, dialog));

		TextView cancelView = (TextView) dialog
				.findViewById(R.id.tv_customer_date_cencal);
		cancelView.setText("取消");
		RelativeLayout cencalLayout = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_date_cencal);
		cencalLayout
				.setOnClickListener(new PersonalInfoCancelClickListener(this, dialog));

		dialog.show();
	}

	/**
	 * Assigned in createDatePicker; updateDayWheel uses dayWheel, so it only works after that
	 * assignment.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	/**
	 * 创建日期选择器
	 */
	private View createDatePicker() {
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);

		// Local copies shadow the fields and make the month one-based, so a field value of 4
		// becomes 5 for the wheel and the day count.
		final int selectedYear = this.selectedYear;
		final int selectedMonth = this.selectedMonth + 1;
		final int selectedDay = this.selectedDay;

		View rootView = inflater.inflate(R.layout.wheel_date_picker, null);

		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		// Years run from 1950 to the current year, so a year's item index is year minus 1950; for
		// 1996 that is 46.
		yearWheel.setViewAdapter(new WheelRangeAdapter(1950, curYear));
		yearWheel.setLabel("年");
		yearWheel.setCyclic(true);
		yearWheel.addChangingListener(dateChangeListener);

		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		monthWheel.setViewAdapter(new WheelRangeAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.addChangingListener(dateChangeListener);

		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		// Sizes the day wheel for the starting month before the day index is set, e.g. 30 items
		// for month 4.
		updateDayWheel(selectedYear, selectedMonth);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.addChangingListener(dateChangeListener);

		// set current time
		yearWheel.setCurrentItem(selectedYear - 1950);
		// Month and day items start at 1, so both indexes are the value minus one.
		monthWheel.setCurrentItem(selectedMonth - 1);
		dayWheel.setCurrentItem(selectedDay - 1);

		return rootView;
	}

	/**
	 * Replaces the day adapter with 1 up to the month's last day, shown as two digits.
	 */
	final void updateDayWheel(int curYear, int curMonth) {
		int dayOfMonth = getMaxDayOfMonth(curYear, curMonth);
		dayWheel.setViewAdapter(new WheelRangeAdapter(1, dayOfMonth, "%02d"));
	}

	/**
	 * Month is one-based here. February gets 29 days when the year divides by 4 and 28 otherwise,
	 * and any value outside 1 to 12 falls to 30.
	 */
	private int getMaxDayOfMonth(int year, int month) {

		int rest = year % 4;
		boolean leapYear = (rest == 0);

		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			return leapYear ? 29 : 28;
		default:
			return 30;
		}
	}

	/**
	 * One listener instance shared by all three wheels, built with this activity during field
	 * initialization.
	 */
	WheelChangeListener dateChangeListener = new BirthdayWheelListener(
			PersonalInfoActivity.this);

	/**
	 * 根据时间计算年龄
	 */
	public final static String calculateAge(String date) {
		// Returns whole years as text, or '0' for an empty date, a future date or a parse failure.
		String year = "0";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (TextUtils.isEmpty(date)) {
				year = "0";
			} else {
				Date birthday = simpleDateFormat.parse(date);
				// Formatting and reparsing today puts both dates at midnight, so the difference
				// counts whole days.
				Date today = simpleDateFormat.parse(simpleDateFormat
						.format(new Date()));
				if (birthday.getTime() > today.getTime()) {
					year = "0";
				} else {
					// Days between, plus one, divided by 365: 3652 days gives 3653 / 365 = 10.008,
					// formatted as '10.01' and truncated to 10.
					long timeSubtraction = ((today.getTime() - birthday
							.getTime()) / 1000 / 60 / 60 / 24 + 1);
					// Locale.US keeps the decimal separator a dot so new Double can parse the
					// text.
					DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					String yearFormat = df.format((float) timeSubtraction / 365);
					if (TextUtils.isEmpty(yearFormat)) {
						year = "0";
					} else {

						double d = new Double(yearFormat);
						int i = (int) d;
						year = String.valueOf(i);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			year = "0";
		}
		return year;
	}
}
