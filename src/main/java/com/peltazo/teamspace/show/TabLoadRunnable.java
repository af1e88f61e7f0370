/*
 * Background step started by TabClickListener: it prepares the clicked item's track through
 * prepareMusic, then stores that item's music id as text in the activity, which
 * EditNextClickListener sends as strMusicId.
 */
package com.peltazo.teamspace.show;

class TabLoadRunnable implements Runnable {

    final TabClickListener parent;

    private final int position;

    TabLoadRunnable(TabClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        parent.holder.activity.prepareMusic(parent.holder.musicItems.get(position).musicUrl);
        parent.holder.activity.text = parent.holder.musicItems.get(position).musicId + "";
    }

}
