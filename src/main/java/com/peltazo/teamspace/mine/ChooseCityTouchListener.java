/*
 * Hides the soft keyboard whenever the city list is touched; returning false leaves the event
 * unconsumed, so the list still scrolls and handles clicks.
 */
package com.peltazo.teamspace.mine;

import android.view.MotionEvent;
import android.view.View;

import com.peltazo.teamspace.util.ScreenUtils;

class ChooseCityTouchListener implements View.OnTouchListener
{

	final ChooseCitySearchListener searchListener;

	ChooseCityTouchListener(ChooseCitySearchListener searchListener)
	{
		this.searchListener = searchListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ScreenUtils.hideKeyboard(searchListener.activity);
		return false;
	}
}
