/*
 * Closes the interest chooser when the back control is clicked, without setting a result here.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class InterestChoseBackListener implements View.OnClickListener
{

	final InterestChoseActivity activity;

	InterestChoseBackListener(InterestChoseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
