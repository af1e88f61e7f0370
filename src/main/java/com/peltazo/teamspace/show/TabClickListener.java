/*
 * Click handler for one music item of MusicAdapter. When nothing is playing or another item is
 * clicked, it moves the highlight and the tip animation to this item and loads its track on a
 * background thread through TabLoadRunnable. Clicking the item that is playing instead clears the
 * animation, unmarks the item and pauses playback.
 */
package com.peltazo.teamspace.show;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.peltazo.teamspace.R;

class TabClickListener implements View.OnClickListener {

    final ShowEditActivity.MusicAdapter holder;

    private final int position;

    TabClickListener(ShowEditActivity.MusicAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The second clause reduces to musicIdle being false, so a new track loads whenever the
        // player is idle or the clicked position differs from the selected one.
        if (holder.activity.musicIdle
            || (!holder.activity.musicIdle && holder.getSelectedPosition() != position)) {
            // Clicked item is not playing, switch to its audio file.
            if (holder.animation != null && holder.getCurrentView() != null) {
                // The old view loses its animation and highlight, and the old item its selected
                // flag, before the index moves, because both are reached through the current
                // selection.
                holder.getCurrentView().clearAnimation();
            }
            if (holder.getCurrentView() != null) {
                holder.getCurrentView().setBackgroundResource(R.drawable.circle_dark);
                holder.musicItems.get(holder.getSelectedPosition()).selected = false;
            }
            holder.setSelectedPosition(position);
            // viewMaps stores, per position, a map from that position to its row view.
            if (holder.viewMaps.get(position) != null) {
                holder.setCurrentView(holder.viewMaps.get(position).get(position));
            }
            if (holder.viewMaps.get(position) != null) {
                holder.getCurrentView().setBackgroundResource(R.drawable.circle);
            }
            holder.musicItems.get(holder.getSelectedPosition()).selected = true;
            // A new animation is loaded on each switch and given a linear interpolator so it runs
            // at an even pace.
            holder.animation = AnimationUtils.loadAnimation(holder.activity, R.anim.tip);
            LinearInterpolator interpolator = new LinearInterpolator();
            holder.animation.setInterpolator(interpolator);
            if (holder.animation != null) {
                holder.getCurrentView().startAnimation(holder.animation);
            }
            // Preparing the track runs off the UI thread; TabLoadRunnable also records the music
            // id that the forward button later sends.
            new Thread(new TabLoadRunnable(this, position)).start();
        }
        else {
            // Clicked item is playing, pause it.
            holder.getCurrentView().clearAnimation();
            holder.getCurrentView().setBackgroundResource(R.drawable.circle_dark);
            holder.musicItems.get(holder.getSelectedPosition()).selected = false;
            // Playback is paused after the item is reset to its unselected look.
            holder.activity.pauseMusic();
        }
    }

}
