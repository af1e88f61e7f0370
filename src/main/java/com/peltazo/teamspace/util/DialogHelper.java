/*
 * Static helpers that build and show the app's dialogs and toasts: loading spinners, one- and
 * two-button alerts, an update prompt, and bottom sheets for choosing a photo source or a share
 * target. Each alert or loading builder creates a Dialog, shows it and returns it, with its
 * buttons wired to small listener classes that hold that dialog. The bottom sheets all reuse
 * photo_camera_layout and change only the title, the row labels and the listeners. Two kinds of
 * static state are kept: loadingTask, set by showLoadingWithTask, and the share fields, which
 * showShareDialogFromJson writes and the JSON-driven WeChat listeners read when a row is tapped.
 */
package com.peltazo.teamspace.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.home.comment.DynamicItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog 提示框或 Toast
 */
@SuppressLint("NewApi")
public class DialogHelper {

	/**
	 * Holds the task passed to the most recent showLoadingWithTask call; each call overwrites it,
	 * and it is public and static so it can be read from outside this class.
	 */
	public static AsyncTask loadingTask;

	/**
	 * 显示 Loading Dialog，并保存对应的任务
	 * 
	 * @param cancelTask
	 *            保存到 loadingTask 的任务
	 */
	public static Dialog showLoadingWithTask(Context activity,
			final AsyncTask cancelTask) {
		// Stored before the dialog is built, so the field is already set even if inflating or
		// showing the dialog then throws.
		loadingTask = cancelTask;

		Dialog credit_dialog = null;

		// Uses the credit_dialog_cant_onclick style, where showLoadingDialog uses credit_dialog;
		// this variant also leaves the loading text as the layout defines it.
		credit_dialog = new Dialog(activity, R.style.credit_dialog_cant_onclick);

		// 获取布局

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pre3_view = inflater.inflate(R.layout.new_loading_pre3, null);
		// A transparent window background leaves only the inflated loading layout visible.
		credit_dialog.getWindow().setBackgroundDrawable(
				activity.getResources().getDrawable(R.drawable.transparent));
		credit_dialog.setContentView(pre3_view);

		android.view.WindowManager.LayoutParams params = credit_dialog
				.getWindow().getAttributes();
		// WRAP_CONTENT in both directions sizes the window to the loading layout; the changed
		// params take effect through the setAttributes call below.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		credit_dialog.getWindow().setAttributes(params);
		// The dialog is already showing when it is returned, and the caller keeps the reference to
		// dismiss it.
		credit_dialog.show();

		return credit_dialog;
	}

	/**
	 * 显示Loading Dialog
	 * 
	 * @param desc
	 *            Loading的描述文字
	 */
	public static Dialog showLoadingDialog(Context activity, String desc) {
		Dialog credit_dialog = null;

		credit_dialog = new Dialog(activity, R.style.credit_dialog);

		// 获取布局

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pre3_view = inflater.inflate(R.layout.new_loading_pre3, null);

		Window window = credit_dialog.getWindow();
		window.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.transparent));

		credit_dialog.setContentView(pre3_view);

		// The layout must contain tv_loading; a null desc shows as empty text, because TextView
		// treats null as an empty string.
		TextView loading = (TextView) credit_dialog.getWindow().findViewById(
				R.id.tv_loading);
		loading.setText(desc);

		android.view.WindowManager.LayoutParams params = credit_dialog
				.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		credit_dialog.getWindow().setAttributes(params);
		credit_dialog.show();

		return credit_dialog;
	}

	/**
	 * 显示2个按钮的警告框
	 */
	public static Dialog showTwoButtonDialog(final Context activity,
			String title, String msg, String cancel, String ok,
			OnClickListener callback) {
		Dialog mydialog = null;
		TextView myAlertTitle = null;
		TextView myAlertcontext = null;
		Button myCancelBtn = null;
		Button myOKBtn = null;
		ImageView myOtip = null;

		mydialog = new Dialog(activity, R.style.credit_dialog);

		// show() runs before the window is configured and its content set, so the returned dialog
		// is already on screen and callers do not call show() again.
		mydialog.show();

		Window window = mydialog.getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();

		// x and y of 0 together with CENTER gravity put the window in the middle of the screen,
		// and the WRAP_CONTENT width lets the dialog_input layout decide how wide it is.
		lay.x = 0;
		lay.y = 0;
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
		window.setGravity(Gravity.CENTER);

		window.setContentView(R.layout.dialog_input);

		myAlertTitle = (TextView) window.findViewById(R.id.cusdialog_title);
		myAlertcontext = (TextView) window.findViewById(R.id.cusdialog_context);
		myOKBtn = (Button) window.findViewById(R.id.btn_sure);
		myCancelBtn = (Button) window.findViewById(R.id.btn_cancel);
		myCancelBtn.setText(cancel);
		myOKBtn.setText(ok);
		myOtip = (ImageView) window.findViewById(R.id.iv_line_center);
		myAlertTitle.setText(title);
		myAlertcontext.setText(msg);

		// Devices whose Build.BRAND, in lower case, contains the checked substring give both
		// buttons the middle selector background, whatever the branch below then does.
		final Build build = new Build();
		if (build.BRAND.toLowerCase().contains("xiaomi")) {
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myCancelBtn
					.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
		}

		// With no callback the dialog has a single button: cancel and the centre divider are
		// hidden and OK cancels the dialog. Example: showTwoButtonDialog(ctx, t, m, "No", "Yes",
		// null) shows only "Yes", and tapping it closes the dialog.
		if (callback == null) {
			myCancelBtn.setVisibility(View.GONE);
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myOtip.setVisibility(View.GONE);
			myOKBtn.setOnClickListener(new CancelClickListener(mydialog));
		} else {
			// The callback receives only the clicked view, so closing the dialog after OK is up to
			// the caller through the returned Dialog.
			myOKBtn.setOnClickListener(callback);
			myCancelBtn.setOnClickListener(new TwoButtonCancelListener(mydialog));
		}

		return mydialog;
	}

	/**
	 * 显示2个按钮的警告框
	 */
	public static Dialog showTwoButtonDialogWithListeners(
			final Context activity, String title, String msg, String cancel,
			String ok, OnClickListener cancelListener,
			OnClickListener sureListener) {
		Dialog mydialog = null;
		TextView myAlertTitle = null;
		TextView myAlertcontext = null;
		Button myCancelBtn = null;
		Button myOKBtn = null;
		ImageView myOtip = null;

		mydialog = new Dialog(activity, R.style.credit_dialog);

		mydialog.show();

		Window window = mydialog.getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();

		lay.x = 0;
		lay.y = 0;
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
		window.setGravity(Gravity.CENTER);

		window.setContentView(R.layout.dialog_input);

		myAlertTitle = (TextView) window.findViewById(R.id.cusdialog_title);
		myAlertcontext = (TextView) window.findViewById(R.id.cusdialog_context);
		myOKBtn = (Button) window.findViewById(R.id.btn_sure);
		myCancelBtn = (Button) window.findViewById(R.id.btn_cancel);
		myCancelBtn.setText(cancel);
		myOKBtn.setText(ok);
		myOtip = (ImageView) window.findViewById(R.id.iv_line_center);
		myAlertTitle.setText(title);
		myAlertcontext.setText(msg);

		final Build build = new Build();
		if (build.BRAND.toLowerCase().contains("xiaomi")) {
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myCancelBtn
					.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
		}

		// When sureListener is null, cancelListener is ignored and the dialog falls back to a
		// single OK button wired to TwoButtonSureListener with this dialog.
		if (sureListener == null) {
			myCancelBtn.setVisibility(View.GONE);
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myOtip.setVisibility(View.GONE);
			myOKBtn.setOnClickListener(new TwoButtonSureListener(mydialog));
		} else {
			myOKBtn.setOnClickListener(sureListener);
			// A null cancelListener leaves the cancel button visible, and tapping it then runs
			// nothing.
			myCancelBtn.setOnClickListener(cancelListener);
		}

		return mydialog;
	}

	/**
	 * 弹出更新提示框
	 */
	public static Dialog showUpdateDialog(final Context activity, String title,
			String msg, String cancel, String ok, OnClickListener listener) {
		Dialog mydialog = null;
		TextView myAlertTitle = null;
		TextView myAlertcontext = null;
		Button myCancelBtn = null;
		Button myOKBtn = null;
		ImageView myOtip = null;

		// Uses the credit_dialog_cant_onclick style and the separate dialog_input_update layout,
		// whose view ids all carry the 2 suffix.
		mydialog = new Dialog(activity, R.style.credit_dialog_cant_onclick);

		mydialog.show();

		Window window = mydialog.getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.x = 0;
		lay.y = 0;
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_input_update);

		myAlertTitle = (TextView) window.findViewById(R.id.cusdialog_title2);
		myAlertcontext = (TextView) window
				.findViewById(R.id.cusdialog_context2);
		myOKBtn = (Button) window.findViewById(R.id.btn_sure2);
		myCancelBtn = (Button) window.findViewById(R.id.btn_cancel2);
		myCancelBtn.setText(cancel);
		myOKBtn.setText(ok);
		myOtip = (ImageView) window.findViewById(R.id.iv_line_center2);
		myAlertTitle.setText(title);
		myAlertcontext.setText(msg);

		final Build build = new Build();
		if (build.BRAND.toLowerCase().contains("xiaomi")) {
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myCancelBtn
					.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
		}

		// Without a listener, OK is the only button and is bound to UpdateSureListener; otherwise
		// the listener handles OK and UpdateCancelListener with this dialog handles cancel.
		if (listener == null) {

			myCancelBtn.setVisibility(View.GONE);
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myOtip.setVisibility(View.GONE);
			myOKBtn.setOnClickListener(new UpdateSureListener(mydialog));
		} else {

			myOKBtn.setOnClickListener(listener);
			myCancelBtn.setOnClickListener(new UpdateCancelListener(mydialog));
		}

		return mydialog;
	}

	/**
	 * 显示一个按钮的警告框
	 */
	public static Dialog showSingleButtonDialog(final Context activity,
			String title, String msg, String ok, OnClickListener callback) {
		Dialog mydialog = null;
		TextView myAlertTitle = null;
		TextView myAlertcontext = null;
		Button myCancelBtn = null;
		Button myOKBtn = null;

		ImageView myOtip;

		mydialog = new Dialog(activity, R.style.credit_dialog);

		mydialog.show();

		Window window = mydialog.getWindow();
		WindowManager.LayoutParams lay = window.getAttributes();

		lay.x = 0;
		lay.y = 0;
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_input);

		myAlertTitle = (TextView) window.findViewById(R.id.cusdialog_title);
		myAlertcontext = (TextView) window.findViewById(R.id.cusdialog_context);
		myOKBtn = (Button) window.findViewById(R.id.btn_sure);
		myOKBtn.setText(ok);
		// The cancel button is still looked up, because both the brand branch and the visibility
		// changes below need it.
		myCancelBtn = (Button) window.findViewById(R.id.btn_cancel);
		myOtip = (ImageView) window.findViewById(R.id.iv_line_center);
		myAlertTitle.setText(title);
		myAlertcontext.setText(msg);

		final Build build = new Build();
		if (build.BRAND.toLowerCase().contains("xiaomi")) {
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myCancelBtn
					.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
		}

		// Both branches hide the cancel button and the divider, so the dialog always shows exactly
		// one button; they differ only in what OK runs.
		if (callback == null) {
			myCancelBtn.setVisibility(View.GONE);
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
			myOtip.setVisibility(View.GONE);
			myOKBtn.setOnClickListener(new SingleButtonSureListener(mydialog));
		} else {
			myCancelBtn.setVisibility(View.GONE);
			myOtip.setVisibility(View.GONE);
			myOKBtn.setOnClickListener(callback);
			myOKBtn.setBackgroundResource(R.drawable.dialog_btn_midole_selector);
		}

		return mydialog;
	}

	/**
	 * Picks LENGTH_LONG when isLong is true and LENGTH_SHORT otherwise; the toast is already shown
	 * when returned, so the caller can keep it to cancel it early.
	 */
	public static Toast showToast(Context context, String msg, boolean isLong) {

		Toast toast = isLong ? Toast.makeText(context, msg, Toast.LENGTH_LONG)
				: Toast.makeText(context, msg, Toast.LENGTH_SHORT);

		toast.show();

		return toast;
	}

	/**
	 * 弹出拍照/照片选择框
	 */
	public static void showPhotoDialog(Context context) {
		// The context must be an Activity, since it is cast to read the display metrics; the sheet
		// is anchored to the bottom of the screen with the screen width in pixels.
		final Dialog dialog = new Dialog(context, R.style.photo_dialog);
		dialog.setContentView(R.layout.photo_camera_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width = d.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView title = (TextView) dialog
				.findViewById(R.id.tv_customer_title);
		title.setText("选择");
		TextView no1 = (TextView) dialog.findViewById(R.id.customer_phonenotv1);
		no1.setText("拍照");
		RelativeLayout rl1 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv1);
		// The camera row uses the two-argument CameraClickListener, so the captured photo goes to
		// AppConfig.userIconTempName inside AppConfig.photoDir.
		rl1.setOnClickListener(new CameraClickListener(dialog, context));
		TextView no2 = (TextView) dialog.findViewById(R.id.customer_phonenotv2);
		no2.setText("从相册中选择");
		RelativeLayout rl2 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv2);
		rl2.setOnClickListener(new AlbumClickListener(dialog, context));
		Button mydialog_buttom = (Button) dialog
				.findViewById(R.id.call_cancel_btn);
		mydialog_buttom.setOnClickListener(new PhotoCancelListener(dialog));
		dialog.show();
	}

	// 默认的分享内容
	static String shareTitle = "";
	/**
	 * Share values written by showShareDialogFromJson and read by WechatFriendsShareListener and
	 * MomentsFromActivityListener when their row is tapped. Because they are static, a later call
	 * replaces them even while an earlier sheet is still open.
	 */
	static String shareContent = "";
	static String shareUrl = "";
	static String shareLogo = "";

	/**
	 * 分享小窗口
	 */
	public static void showShareDialog(final FragmentActivity context,
			final DynamicItem content) {
		// Reuses the photo_camera_layout bottom sheet with its two rows relabelled as share
		// targets; the DynamicItem is passed to each row's listener instead of going through the
		// static share fields.
		final Dialog dialog = new Dialog(context, R.style.photo_dialog);
		dialog.setContentView(R.layout.photo_camera_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width = d.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView title = (TextView) dialog
				.findViewById(R.id.tv_customer_title);
		title.setText("分享到");
		TextView no1 = (TextView) dialog.findViewById(R.id.customer_phonenotv1);
		no1.setText("微信好友");
		RelativeLayout rl1 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv1);
		// ShareSDK is initialised before either row is bound, because both row listeners call
		// ShareSDK.getPlatform when tapped.
		ShareSDK.initSDK(context);
		rl1.setOnClickListener(new WechatShareListener(dialog, context, content));
		TextView no2 = (TextView) dialog.findViewById(R.id.customer_phonenotv2);
		no2.setText("微信朋友圈");
		RelativeLayout rl2 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv2);
		rl2.setOnClickListener(new MomentsShareListener(dialog, context, content));
		Button mydialog_buttom = (Button) dialog
				.findViewById(R.id.call_cancel_btn);
		mydialog_buttom.setOnClickListener(new ShareCancelListener(dialog));
		dialog.show();
	}

	/**
	 * 分享小窗口，分享内容从 JSON 中读取
	 * 
	 * @param json
	 *            含 title、content、url、logo 的 JSON 字符串
	 */
	public static void showShareDialogFromJson(final Activity context, String json) {
		// If parsing fails, only the stack trace is printed: the sheet still opens and the share
		// fields keep the values from an earlier call. Missing keys become empty strings through
		// optString; for example {"title":"A","url":"u"} sets shareTitle to "A" and shareUrl to
		// "u", and leaves shareContent and shareLogo empty.
		try {
			JSONObject obj = new JSONObject(json);
			if(obj != null) {
				shareTitle = obj.optString("title");
				shareContent = obj.optString("content");
				shareUrl = obj.optString("url");
				shareLogo = obj.optString("logo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final Dialog dialog = new Dialog(context, R.style.photo_dialog);
		dialog.setContentView(R.layout.photo_camera_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width = d.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView title = (TextView) dialog
				.findViewById(R.id.tv_customer_title);
		title.setText("分享到");
		TextView no1 = (TextView) dialog.findViewById(R.id.customer_phonenotv1);
		no1.setText("微信好友");
		RelativeLayout rl1 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv1);
		ShareSDK.initSDK(context);
		// Both rows of this sheet use listeners that read the static share fields, so those fields
		// must be set above before the sheet is shown.
		rl1.setOnClickListener(new WechatFriendsShareListener(dialog, context));
		TextView no2 = (TextView) dialog.findViewById(R.id.customer_phonenotv2);
		no2.setText("微信朋友圈");
		RelativeLayout rl2 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv2);
		rl2.setOnClickListener(new MomentsFromActivityListener(dialog, context));
		Button mydialog_buttom = (Button) dialog
				.findViewById(R.id.call_cancel_btn);
		// The cancel button only dismisses the sheet; it does not reset the share fields.
		mydialog_buttom.setOnClickListener(new ShareDialogDismissListener(dialog));
		dialog.show();
	}

	/**
	 * 弹出更换背景的拍照/照片选择框
	 */
	public static void showBackgroundDialog(Context context) {
		// Same bottom sheet as showPhotoDialog with a different title and camera listener; the
		// context must be an Activity because of the cast below.
		final Dialog dialog = new Dialog(context, R.style.photo_dialog);
		dialog.setContentView(R.layout.photo_camera_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
		lp.width = d.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView title = (TextView) dialog
				.findViewById(R.id.tv_customer_title);
		title.setText("更换背景");
		TextView no1 = (TextView) dialog.findViewById(R.id.customer_phonenotv1);
		no1.setText("拍照");
		RelativeLayout rl1 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv1);
		// The background's camera listener writes its own temp file; the gallery pick is the same
		// one the profile photo uses.
		rl1.setOnClickListener(new BackgroundCameraClickListener(dialog, context));
		TextView no2 = (TextView) dialog.findViewById(R.id.customer_phonenotv2);
		no2.setText("从相册中选择");
		RelativeLayout rl2 = (RelativeLayout) dialog
				.findViewById(R.id.rl_customer_phonenotv2);
		rl2.setOnClickListener(new AlbumClickListener(dialog, context));
		Button mydialog_buttom = (Button) dialog
				.findViewById(R.id.call_cancel_btn);
		mydialog_buttom.setOnClickListener(new BackgroundCancelListener(dialog));
		dialog.show();
	}
}
