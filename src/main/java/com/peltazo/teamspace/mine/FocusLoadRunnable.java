/*
 * Deferred starter that runs FocusLoadTask with the user id of the profile held in
 * PersonalHomePageAcitity.fansBean, turned into a string.
 */
package com.peltazo.teamspace.mine;

class FocusLoadRunnable implements Runnable {

	/**
	 * Outer field of {@link FocusFragment}
	 */
	private final FocusFragment fragment;

	FocusLoadRunnable(FocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.new FocusLoadTask(fragment.getActivity()).execute(
				PersonalHomePageAcitity.fansBean.userId + "");

	}

}
