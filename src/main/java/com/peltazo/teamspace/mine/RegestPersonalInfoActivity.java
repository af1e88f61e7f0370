/*
 * Collects the avatar, nickname and sex during registration, before interest selection. A photo
 * from the gallery or camera comes back through onActivityResult, which sends it to cropping. When
 * the crop returns, the image is decoded, saved, shown and the avatar marked as set. Name and sex
 * arrive as result extras under personInfo. validateInput checks the three values in order and
 * shows a dialog for the first one missing. onRegisterSuccess stores the session and opens
 * interest selection.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.CustomEditView;
import com.peltazo.teamspace.customview.CustomRoundImageView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.result.UserInfoResult;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ImageUtils;
import com.peltazo.teamspace.util.SessionUtils;

import java.io.File;

public class RegestPersonalInfoActivity extends BaseActivity {

	private TitleBar titleBar;
	private CustomRoundImageView avatarView;
	CustomEditView nameEdit;
	CustomEditView sexEdit;
	private Dialog dialog;
	/**
	 * Uri of the image being cropped. It is set by the gallery or camera result and read back when
	 * the crop result arrives.
	 */
	private Uri avatarUri;
	/**
	 * Becomes true only after a crop result is decoded and shown; validateInput refuses to go on
	 * while it is false.
	 */
	private boolean avatarChanged = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registers under its class name so ActivityStack can find it by name, then closes the
		// pre-main screen by its class name.
		ActivityStack.register(this, this.getClass().getName());
		ActivityStack.finishActivity("com.peltazo.teamspace.BeforeMainActivity");
		setContentView(R.layout.regest_personal_info_layout);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		// The title bar reads 'personal info'. RegisterHomeClickListener handles the left button,
		// and RegisterSubmitInfoClickListener handles a right text button reading 'next step'.
		titleBar.setup("个人信息", 0, new RegisterHomeClickListener(
				RegestPersonalInfoActivity.this), null, null, null,
				null, 0, null, "下一步", new RegisterSubmitInfoClickListener(
						RegestPersonalInfoActivity.this));
		TextView agreement = (TextView) findViewById(R.id.regest_user_agreement);
		agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置字体下划线
		agreement.setTextColor(getResources().getColor(R.color.color_blue));
		avatarView = (CustomRoundImageView) findViewById(R.id.iv_regest_info_heard);
		nameEdit = (CustomEditView) findViewById(R.id.custom_regest_name);
		nameEdit.setHint("名字(不能超过8位)");
		nameEdit.getEditView().setClickable(false);
		// With focus off, the field cannot be typed into. Setting a click listener below makes the
		// view clickable again, so taps still reach RegisterNameEditClickListener, and the
		// container gets its own listener too.
		nameEdit.getEditView().setFocusable(false);
		nameEdit.getEditView().setOnClickListener(
				new RegisterNameEditClickListener(RegestPersonalInfoActivity.this));
		nameEdit.setOnClickListener(new RegisterNameEditAltClickListener(
				RegestPersonalInfoActivity.this));
		sexEdit = (CustomEditView) findViewById(R.id.custom_regest_sex);
		sexEdit.setHint("性别(设置后不能修改)");
		sexEdit.getEditView().setClickable(false);
		// The sex field uses the same setup: it cannot be typed into, and taps on the edit text
		// and on its container go to separate listeners.
		sexEdit.getEditView().setFocusable(false);
		sexEdit.getEditView().setOnClickListener(
				new RegisterSexEditClickListener(RegestPersonalInfoActivity.this));
		sexEdit.setOnClickListener(new RegisterSexEditAltClickListener(
				RegestPersonalInfoActivity.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to MainActivity and closes this screen instead of returning to the previous
		// one; the key event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(RegestPersonalInfoActivity.this,
					MainActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker, crop or editor leaves the current
		// values unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:// 相册
				if (data != null) {
					avatarUri = null;
					// The gallery Uri is kept in avatarUri so that the crop result can decode it
					// later.
					avatarUri = data.getData();
					ImageUtils.cropImage(RegestPersonalInfoActivity.this, avatarUri,
							1);
				}
				break;
			case 3:// 裁剪
				if (data != null) {
					// Decodes avatarUri, the same Uri that was handed to cropImage, then saves and
					// shows the bitmap. This is the only place avatarChanged is set.
					Bitmap bitmap = ImageUtils.decodeUri(avatarUri,
							RegestPersonalInfoActivity.this);
					ImageUtils.saveBitmap(bitmap, 1);
					avatarView.setImageBitmap(bitmap);
					avatarChanged = true;
				}
				break;
			case 1:// 拍照
				// The camera case does not read data. The photo is taken from the fixed temp file
				// in AppConfig.photoDir and cropped from there.
				avatarUri = null;
				File picture = new File(AppConfig.photoDir,
						AppConfig.userIconTempName);
				avatarUri = Uri.fromFile(picture);
				ImageUtils.cropImage(RegestPersonalInfoActivity.this, avatarUri, 1);
				break;
			case 4:// 名字
				if (data != null) {
					String name = data.getStringExtra("personInfo");
					nameEdit.getEditView().setText(name);
				}
				break;
			case 6:// 性别
				if (data != null) {
					String sex = data.getStringExtra("personInfo");
					// Only "0" maps to female; any other value, including null, shows male.
					if ("0".equals(sex)) {
						sexEdit.getEditView().setText("女");
					} else {
						sexEdit.getEditView().setText("男");
					}
				}
				break;
			}
		}
	}

	public void regedtPersonalOclick(View v) {
		switch (v.getId()) {
		case R.id.iv_regest_info_heard:// 头像
			DialogHelper.showPhotoDialog(RegestPersonalInfoActivity.this);
			break;
		case R.id.regest_user_agreement:
			Intent intent = new Intent(RegestPersonalInfoActivity.this,
					UserAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public boolean validateInput() {
		boolean result = false;
		// Checks run in the order avatar, nickname, sex, and only the first failure's dialog is
		// shown. Because of trim(), text made only of spaces counts as empty.
		if (!avatarChanged) {
			dialog = DialogHelper.showSingleButtonDialog(
					RegestPersonalInfoActivity.this, "温馨提示", "请设置头像", "确定", null);
		} else if ("".equals(nameEdit.getInputText().toString().trim())) {
			dialog = DialogHelper.showSingleButtonDialog(
					RegestPersonalInfoActivity.this, "温馨提示", "请输入昵称", "确定", null);
		} else if ("".equals(sexEdit.getInputText().toString().trim())) {
			dialog = DialogHelper.showSingleButtonDialog(
					RegestPersonalInfoActivity.this, "温馨提示", "请选择性别", "确定", null);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Stores the returned user as logged in, forwards the first callback message, or null when
	 * there is none, with the message-area count, then continues to interest selection.
	 */
	public void onRegisterSuccess(UserInfoResult result) {
		loginInfo.user = result.user;
		SessionUtils.saveLoginInfo(true, loginInfo);
		// The test is the same as size >= 1. With several messages only index 0 is forwarded; for
		// example, 3 messages send just the first one.
		if (result.notices.alertMessages.size() == 1 || result.notices.alertMessages.size() > 1) {
			AlertMessage message = result.notices.alertMessages.get(0);
			MyApplication.sendTeamMessage(0, result.notices.messageAreaCount, message);
		} else {
			MyApplication.sendTeamMessage(0, result.notices.messageAreaCount,(AlertMessage) null);
		}
		loginInfo.user = result.user;
		SessionUtils.saveLoginInfo(true, loginInfo);
		// This screen is not finished here, so it stays under the interest screen.
		startActivity(new Intent(this, InterestChoseActivity.class));
	}
}
