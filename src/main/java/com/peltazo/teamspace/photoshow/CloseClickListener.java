/*
 * Finishes the activity hosting the given NetworkImageFragment on click, so the fragment must
 * still be attached then.
 */
package com.peltazo.teamspace.photoshow;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

	final NetworkImageFragment fragment;

	CloseClickListener(NetworkImageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
