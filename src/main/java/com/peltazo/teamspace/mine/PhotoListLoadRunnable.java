/*
 * Starts the fragment's photo fetch with its host activity as context and the static fansBean user
 * id, as text, as the only parameter.
 */
package com.peltazo.teamspace.mine;

class PhotoListLoadRunnable implements Runnable {
    final PhotoListFragment fragment;
    
    PhotoListLoadRunnable(PhotoListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.new DataFetchTask(fragment.getActivity()).execute(String.valueOf(PersonalHomePageAcitity.fansBean.userId));
    }
}
