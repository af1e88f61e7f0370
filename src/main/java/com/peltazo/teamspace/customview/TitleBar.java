package com.peltazo.teamspace.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.R;

/**
 * The screens' title bar (layout title_bar): a title in the middle, on the left an icon button,
 * a text button or a back text with arrow, on the right an icon button or a text button. A slot
 * shows only when it is given something.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

	public interface TitleBarListener {
		void scrollToTop();
	}

	private TitleBarListener listener;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
		// Tapping the middle title calls scrollToTop on the listener, if one is set.
		findViewById(R.id.ly_midel_title).setOnClickListener(this);
	}

	/**
	 * @param titleMoreRes drawable shown beside the title, 0 for none
	 * @param leftIconClick the left icon button (title_back)
	 * @param leftText / leftTextClick the left text button
	 * @param backText / backClick the left back arrow with text
	 * @param rightIconRes / rightIconClick the right icon button (its layout icon when 0)
	 * @param rightText / rightTextClick the right text button
	 */
	public void setup(String title, int titleMoreRes, OnClickListener leftIconClick,
			String leftText, OnClickListener leftTextClick, String backText, OnClickListener backClick,
			int rightIconRes, OnClickListener rightIconClick, String rightText, OnClickListener rightTextClick) {
		((TextView) findViewById(R.id.tv_title_textview)).setText(title);
		View more = findViewById(R.id.tv_title_textview_more);
		more.setVisibility(titleMoreRes == 0 ? View.GONE : View.VISIBLE);
		if (titleMoreRes != 0) {
			more.setBackgroundResource(titleMoreRes);
		}
		// The left icon shows only with a click listener. Text slots show whenever the text is
		// non-null, so an empty string still shows.
		bind(findViewById(R.id.ib_title_left), null, leftIconClick, leftIconClick != null);
		bind(findViewById(R.id.tv_title_left), leftText, leftTextClick, leftText != null);
		bind(findViewById(R.id.tv_iv_title_left), backText, backClick, backText != null);
		ImageButton rightIcon = (ImageButton) findViewById(R.id.ib_title_right);
		// With 0 the layout's own icon stays. The button shows if an icon or a click is given.
		if (rightIconRes != 0) {
			rightIcon.setImageResource(rightIconRes);
		}
		bind(rightIcon, null, rightIconClick, rightIconRes != 0 || rightIconClick != null);
		bind(findViewById(R.id.tv_title_right), rightText, rightTextClick, rightText != null);
	}

	private void bind(View view, String text, OnClickListener click, boolean shown) {
		view.setVisibility(shown ? View.VISIBLE : View.GONE);
		// The cast means only TextView slots may get text; the icon slot passes null.
		if (text != null) {
			((TextView) view).setText(text);
		}
		// A null listener replaces the earlier one, so calling setup again resets every slot.
		view.setOnClickListener(click);
	}

	public void setTitleBarListener(TitleBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.scrollToTop();
		}
	}
}
