/*
 * Opens HomeShowWebViewAcvity when clicked, building the intent from the host adapter's context
 * and attaching the DynamicItem captured at construction under the "DynamicListItemBean" extra, so
 * each row opens its own item.
 */
package com.peltazo.teamspace.home.adapter;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.home.HomeShowWebViewAcvity;
import com.peltazo.teamspace.home.comment.DynamicItem;

class DynamicItemWebClickListenerB implements View.OnClickListener {
   final HomeDynamicAdapter host;
   private final DynamicItem item;

   DynamicItemWebClickListenerB(HomeDynamicAdapter host, DynamicItem item) {
      this.host = host;
      this.item = item;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(this.host.context, HomeShowWebViewAcvity.class);
      intent.putExtra("DynamicListItemBean", this.item);
      this.host.context.startActivity(intent);
   }
}
