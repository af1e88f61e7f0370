package com.peltazo.teamspace.home.adapter;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;

/**
 * Opens PersonalHomePageAcitity for the captured user when clicked. It copies icon, name and id
 * into a new FansBean, sent as the "FansBean" extra. The intent is started from the
 * UpvoteListAdapter's package-visible context.
 */
class UpvoteItemClickListener implements View.OnClickListener {
   final UpvoteListAdapter adapter;
   private final UserBean user;

   UpvoteItemClickListener(UpvoteListAdapter adapter, UserBean user) {
      this.adapter = adapter;
      this.user = user;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(this.adapter.context, PersonalHomePageAcitity.class);
      FansBean fansBean = new FansBean();
      fansBean.userIcon = this.user.userIcon;
      fansBean.userName = this.user.userName;
      fansBean.userId = this.user.userId;
      intent.putExtra("FansBean", fansBean);
      this.adapter.context.startActivity(intent);
   }
}
