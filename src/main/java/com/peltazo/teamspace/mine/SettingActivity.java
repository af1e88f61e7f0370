/*
 * Settings screen that routes each row click, by view id, to another screen, a web page, a version
 * check or logout. onLogoutEvent wipes the stored login, leaves the IM session, closes the main
 * screen and restarts at the pre-main screen. onVersionInfo either offers an upgrade dialog or
 * shows an up-to-date toast, depending on whether the upgrade info has a URL.
 */
package com.peltazo.teamspace.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.task.LogoutTask;
import com.peltazo.teamspace.mine.task.VersionCheckTask;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UpgradeInfo;
import com.peltazo.teamspace.rongim.BlackListActivity;
import com.peltazo.teamspace.rongim.RongImManager;
import com.peltazo.teamspace.search.WebViewActivity;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;

public class SettingActivity extends BaseActivity {

	private TitleBar titleBar;
	private TextView versionView;
	Dialog upgradeDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered by class name so ActivityStack can find this screen by name.
		ActivityStack.register(this, this.getClass().getName());
		setContentView(R.layout.setting_layout);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		// The title bar gets the text 'me' with SettingBackClickListener as its click handler; the
		// other optional slots are null or 0.
		titleBar.setup("设置", 0, null, null, null, "我",
				new SettingBackClickListener(SettingActivity.this), 0, null,
				null, null);
		versionView = (TextView) findViewById(R.id.tv_setting_version);
		// Shows the app's version name with a leading "v".
		versionView.setText("v"
				+ SessionUtils.getVersionNameSafe(SettingActivity.this));
	}

	public void settingOnClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_setting_edit:// 编辑个人信息
			startActivity(new Intent(SettingActivity.this, PersonalInfoActivity.class));
			break;
		case R.id.rl_setting_pswd:// 修改密码
			intent = new Intent(SettingActivity.this,
					ChangePswdActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_disturb:// 消息免打扰
			startActivity(new Intent(this,RongDisturbActivity.class));
			break;
		case R.id.rl_setting_black_list:// 黑名单
			startActivity(new Intent(this,BlackListActivity.class));
			break;
		case R.id.rl_setting_wealth:// 梦想基金
			// Web pages are opened by passing a JSON description under js_data, with title, url,
			// rightButton and params keys, for WebViewActivity to read.
			intent = new Intent(appContext,WebViewActivity.class);
			String jsonDream = "{\"title\":\"梦想基金\",\"url\":\"http://www.dreams.example/nbsc/html/dream_wealth.html\",\"rightButton\":{},\"params\":{}}";
			intent.putExtra("js_data",jsonDream);
			startActivity(intent);
			break;
		case R.id.rl_setting_list:// 梦想清单
			intent = new Intent(appContext,WebViewActivity.class);
			// Unlike the fund page, this JSON fills rightButton, and that button's url field holds
			// a fully qualified activity class name rather than a web address.
			String json = "{\"title\":\"梦想清单\",\"url\":\"http://www.dreams.example/nbsc/html/dream_list.html\",\"rightButton\":{\"icon\":2,\"title\":\"\",\"eventType\":1,\"params\":{},\"url\":\"com.peltazo.teamspace.search.DreamUploadActivity\",\"rightButton\":{}},\"params\":{}}";
			intent.putExtra("js_data",json);
			startActivity(intent);
			break;
		case R.id.rl_setting_peltazo:// 关于
			intent = new Intent(this, AboutPeltazoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting_check_version:// 检测更新
			new VersionCheckTask(SettingActivity.this, false).execute();
			break;
		case R.id.rl_setting_esc:// 退出
			new LogoutTask(SettingActivity.this, true).execute();
			break;
		}
	}

	public void onLogoutEvent(NoticeParser notice) {
		int result = notice.code;
		SharedPreferences sp = this.getSharedPreferences("SP_LOGIN_SP",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SP_LOGIN_ISLOGIN", false);
		// On commit, SharedPreferences.Editor applies clear() first whatever the call order, so
		// the file ends up holding only SP_LOGIN_ISLOGIN set to false.
		editor.clear();
		// commit() writes synchronously, so the stored login is gone before the next screen
		// starts.
		editor.commit();
		loginInfo = null;
		RongImManager.logout2();
		// The main screen is finished by its registered name so it is not left under the pre-main
		// screen started next.
		ActivityStack.finishActivity("com.peltazo.teamspace.MainActivity");
		Intent intent = new Intent(SettingActivity.this,
				BeforeMainActivity.class);
		startActivity(intent);
		finish();
	}

	public void onVersionInfo(UpgradeInfo info) {
		// TextUtils.isEmpty makes a null URL and an empty one both mean already up to date, which
		// matches the toast text.
		if (!TextUtils.isEmpty(info.url)) {
			// The dialog is kept in upgradeDialog, and SettingUpgradeClickListener receives the
			// same UpgradeInfo for the upgrade button.
			upgradeDialog = DialogHelper.showUpdateDialog(SettingActivity.this,
					"升级提示", info.updateContent, "取消", "升级",
					new SettingUpgradeClickListener(SettingActivity.this, info));
		} else {
			DialogHelper.showToast(SettingActivity.this, "您的版本已经是最新的", false);
		}
	}

}
