/*
 * Inflates its row layout into itself and keeps the field and clear button found in it. It listens
 * to its own field: after every text change the clear button shows only while there is text and
 * the field is focusable. Tapping the button empties the field, which in turn hides it. The
 * setters pass straight through to the inner EditText.
 */
package com.peltazo.teamspace.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltazo.teamspace.R;

/**
 * An input row (costom_edit_layout): the text field et_custom and a clear button
 * ev_custom_delete that shows while there is text.
 */
public class CustomEditView extends LinearLayout implements View.OnClickListener, TextWatcher {

	private final EditText editText;
	private final View deleteView;

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.costom_edit_layout, this, true);
		editText = (EditText) findViewById(R.id.et_custom);
		deleteView = findViewById(R.id.ev_custom_delete);
		// The button starts hidden because the field starts empty and no change event has fired
		// yet.
		deleteView.setVisibility(View.GONE);
		deleteView.setOnClickListener(this);
		editText.addTextChangedListener(this);
	}

	public EditText getEditView() {
		return editText;
	}

	public String getInputText() {
		return editText.getText().toString();
	}

	public void setInputText(String text) {
		editText.setText(text);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setMaxLength(int length) {
		// This replaces any filters already on the field, so only this length limit remains.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setInputSelection(int index) {
		editText.setSelection(index);
	}

	public void setNumberInput() {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public void setPasswordInput() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: typing 'a' into an empty focusable field shows the button, and deleting it
		// again hides the button.
		deleteView.setVisibility(s.length() > 0 && editText.isFocusable() ? View.VISIBLE : View.GONE);
	}
}
