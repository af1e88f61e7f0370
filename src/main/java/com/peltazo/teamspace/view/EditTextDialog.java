/*
 * Shows a text-editing dialog with a length cap. onCreate fills the field with the given content
 * and moves the cursor to its end. A LengthWatcher cuts input past maxLength and keeps the counter
 * label current. The send button passes the trimmed text to the TextInputCallback and then
 * dismisses the dialog.
 */
package com.peltazo.teamspace.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.DisplayUtils;

public class EditTextDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private EditText contentEdit;
	private TextView countView;
	private ImageView sendButton;
	/**
	 * Holds the preset text until send, when it is replaced by the trimmed text that was passed to
	 * the listener.
	 */
	private String content;
	private int maxLength;
	private TextInputCallback listener;

	public EditTextDialog(Context context,String content,boolean cancelable,int maxLength,TextInputCallback listener) {
		super(context, R.style.progressDialog);
		setCancelable(cancelable);
		this.context = context;
		this.listener = listener;
		this.content = content;
		this.maxLength = maxLength;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_show_edit_input);
		contentEdit = (EditText) findViewById(R.id.etContent);
		countView = (TextView) findViewById(R.id.tvCount);
		contentEdit.setText(content);
		countView.setText("0" + "/" + maxLength);
		CharSequence charSequence = contentEdit.getText();
		// Moves the cursor to after the last character, so typing appends to the preset content.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
		sendButton = (ImageView) findViewById(R.id.ivSend);
		sendButton.setOnClickListener(this);
		DisplayUtils.hideInputMethod(context);
		// The watcher is added after setText, so loading the preset content never runs the length
		// check or shows the toast.
		contentEdit.addTextChangedListener(new LengthWatcher());
	}

	@Override
	protected void onStop() {
		super.onStop();
		DisplayUtils.showInputMethod(context);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ivSend:
				content = contentEdit.getText().toString().trim();
				listener.onSend(content);
				this.dismiss();
				break;
		}
	}

	private final class LengthWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The delete re-enters afterTextChanged, so an overshoot of several characters is
			// removed one character per call. For example, with maxLength 10, a paste that brings
			// the length to 13 is cut to 12, 11, then 10, and each cut shows a toast. The last
			// call then sets the label to 10/10. The removed character is the one at index
			// maxLength, which is not the typed one when inserting in the middle of the text.
			if(editable.length() > maxLength) {
				editable.delete(maxLength, maxLength+1);
				Toast.makeText(context,
						"超出文本长度",
						Toast.LENGTH_SHORT).show();
			} else {
				countView.setText(editable.length() + "/" + maxLength);
			}
		}

	}

	public interface TextInputCallback {

		void onSend(String content);

	}
}
