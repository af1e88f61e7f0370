/*
 * opened holds the state. setOpened changes it quietly, while a click flips it and notifies the
 * listener; onDraw paints from it.
 */
package com.peltazo.teamspace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.peltazo.teamspace.R;

/**
 * An on/off switch drawn from slide_switch_on_bg / slide_switch_off_bg with the
 * slide_switch_ball on the right when on; a click flips it and tells the listener.
 */
public class SlideSwitch extends View {

	public interface SwitchChangeListener {
		void onSwitchChanged(View view, boolean isChecked);
	}

	private final Drawable onBg, offBg, ball;
	private boolean opened;
	private SwitchChangeListener listener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		onBg = getResources().getDrawable(R.drawable.slide_switch_on_bg);
		offBg = getResources().getDrawable(R.drawable.slide_switch_off_bg);
		ball = getResources().getDrawable(R.drawable.slide_switch_ball);
		setClickable(true);
	}

	public void setOpened(boolean opened) {
		// No listener call is made here, so setting the state from code fires no change event.
		this.opened = opened;
		invalidate();
	}

	public void setSwitchChangeListener(SwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view takes the on background's own pixel size unless the parent's spec says
		// otherwise.
		setMeasuredDimension(resolveSize(onBg.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(onBg.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable bg = opened ? onBg : offBg;
		bg.setBounds(0, 0, getWidth(), getHeight());
		bg.draw(canvas);
		// The ball is a square as tall as the view. For example, a 100 by 40 switch that is on
		// draws it at 60..100.
		int size = getHeight();
		int left = opened ? getWidth() - size : 0;
		ball.setBounds(left, 0, left + size, size);
		ball.draw(canvas);
	}

	@Override
	public boolean performClick() {
		opened = !opened;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(this, opened);
		}
		// Any OnClickListener runs after the state has already flipped.
		return super.performClick();
	}
}
