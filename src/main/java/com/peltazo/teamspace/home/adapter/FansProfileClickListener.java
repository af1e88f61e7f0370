/*
 * Opens PersonalHomePageAcitity for the captured user when clicked. It copies the user's icon,
 * name and id into a new FansBean, which the target screen receives as the "FansBean" extra. The
 * intent is started from the owning CommentAdapter's context.
 */
package com.peltazo.teamspace.home.adapter;

import android.content.Intent;
import android.view.View;

import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;

class FansProfileClickListener implements View.OnClickListener {
   final CommentAdapter host;
   private final UserBean user;

   FansProfileClickListener(CommentAdapter host, UserBean user) {
      this.host = host;
      this.user = user;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(this.host.context, PersonalHomePageAcitity.class);
      FansBean fansBean = new FansBean();
      fansBean.userIcon = this.user.userIcon;
      fansBean.userName = this.user.userName;
      fansBean.userId = this.user.userId;
      intent.putExtra("FansBean", fansBean);
      this.host.context.startActivity(intent);
   }
}
