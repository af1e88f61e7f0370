/*
 * Closes the city chooser on click without setting a result here, so no city is handed back.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class ChooseCityBackListener implements View.OnClickListener
{

	final ChooseCityActivity activity;

	ChooseCityBackListener(ChooseCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
