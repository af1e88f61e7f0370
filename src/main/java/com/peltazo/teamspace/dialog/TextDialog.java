/*
 * Shows a text dialog with up to two buttons. The setters only store texts and callbacks in
 * fields, and onCreate copies them into the dialog_text layout views when the dialog is first
 * created. Setters therefore must be called before the dialog is shown, because later calls do not
 * update the views. Clicking a button runs that button's callback and then dismisses the dialog.
 */
package com.peltazo.teamspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltazo.teamspace.R;

public class TextDialog extends Dialog implements
		View.OnClickListener {

	private Context context;
	
	private TextView contentView;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	
	private String titleText;
	private String contentText;
	private String leftText;
	private String rightText;

	private ActionCallback leftCallback;
	private ActionCallback rightCallback;
	
	public TextDialog(Context context) {
		// Not cancelable by default, so back presses and outside taps do not close it, only a
		// button click or code.
		super(context,R.style.myDialog);
		this.context = context;
		this.setCancelable(false);
	}
	public TextDialog(Context context,boolean isCancelable) {
		super(context,R.style.myDialog);
		this.context = context;
		this.setCancelable(isCancelable);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_text);
		
		contentView = (TextView) findViewById(R.id.tvDialogContent);
		titleView = (TextView) findViewById(R.id.tvDialogTitle);
		leftButton = (Button) findViewById(R.id.btnDialogLeft);
		rightButton = (Button) findViewById(R.id.btnDialogRight);

		if(!TextUtils.isEmpty(titleText)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(titleText);
		}
		// Null or empty texts keep whatever the layout itself defines.
		if(!TextUtils.isEmpty(contentText)) {
			contentView.setText(contentText);
		}
		if(!TextUtils.isEmpty(leftText)) {
			leftButton.setText(leftText);
		}
		if(!TextUtils.isEmpty(rightText)) {
			rightButton.setText(rightText);
		}
		// A button is switched to visible only when its callback was set before onCreate ran.
		if(leftCallback != null) {
			leftButton.setVisibility(View.VISIBLE);
		}
		if(rightCallback != null) {
			rightButton.setVisibility(View.VISIBLE);
		}
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.btnDialogLeft:
			leftCallback.onAction();
			break;
		case R.id.btnDialogRight:
			rightCallback.onAction();
			break;
		}
		// Runs after the callback returns, so a callback that throws leaves the dialog open.
		dismiss();
	}


	public void setRightText(String rightText) {
		this.rightText = rightText;
	}


	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public void setLeftCallback(ActionCallback callback) {
		leftCallback = callback;
	}

	public void setRightCallback(ActionCallback callback) {
		this.rightCallback = callback;
	}

}
