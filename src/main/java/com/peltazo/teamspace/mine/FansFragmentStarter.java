/*
 * Runs when FansFragment posts it, and starts a LoadFansTask for the id in the static
 * PersonalHomePageAcitity.fansBean, passed as a string.
 */
package com.peltazo.teamspace.mine;

class FansFragmentStarter implements Runnable {
    final FansFragment fragment;

    FansFragmentStarter(FansFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void run() {
        FansFragment.LoadFansTask fansListTask = fragment.new LoadFansTask(fragment.getActivity());
        fansListTask.execute(String.valueOf(PersonalHomePageAcitity.fansBean.userId));

    }
}
