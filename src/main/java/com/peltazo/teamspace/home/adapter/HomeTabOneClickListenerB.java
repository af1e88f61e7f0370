/*
 * Forwards each tap to the host HomeDynamicAdapter's openImagePager, passing the fixed value 1 and
 * the DynamicItem captured when the listener was created.
 */
package com.peltazo.teamspace.home.adapter;

import android.view.View;

import com.peltazo.teamspace.home.comment.DynamicItem;

class HomeTabOneClickListenerB implements View.OnClickListener {
   final HomeDynamicAdapter host;
   private final DynamicItem item;

   HomeTabOneClickListenerB(HomeDynamicAdapter host, DynamicItem item) {
      this.host = host;
      this.item = item;
   }

   @Override
   public void onClick(View v) {
      this.host.openImagePager(1, this.item);
   }
}
