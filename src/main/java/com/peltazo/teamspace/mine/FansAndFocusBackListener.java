/*
 * Closes the fans and follows screen when the back control is clicked.
 */
package com.peltazo.teamspace.mine;

import android.view.View;

class FansAndFocusBackListener implements View.OnClickListener
{

	final FansAndFocusActivity activity;

	FansAndFocusBackListener(FansAndFocusActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
