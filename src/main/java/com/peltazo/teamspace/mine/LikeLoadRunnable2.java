/*
 * Deferred starter that runs LikeLoadTask with the current profile's user id as a string.
 */
package com.peltazo.teamspace.mine;

class LikeLoadRunnable2 implements Runnable {

	/**
	 * Outer field of {@link LikeFragment}
	 */
	private final LikeFragment fragment;

	LikeLoadRunnable2(LikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.new LikeLoadTask(fragment.getActivity()).execute(
				PersonalHomePageAcitity.fansBean.userId + "");

	}

}
