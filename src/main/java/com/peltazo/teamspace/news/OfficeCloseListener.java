/*
 * Finishes a NewOfficeActivity when its title bar close button is clicked, without setting any
 * result.
 */
package com.peltazo.teamspace.news;

import android.view.View;

class OfficeCloseListener implements View.OnClickListener {
    
	final NewOfficeActivity activity;
    
    OfficeCloseListener(NewOfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
