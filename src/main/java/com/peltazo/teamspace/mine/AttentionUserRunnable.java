/*
 * Starts one page load of the user list, using a MessageListResult only to carry the parameters:
 * subtitle gets the page size and title gets the page number as text.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.mine.result.MessageListResult;

class AttentionUserRunnable
    implements Runnable
{
  AttentionUserRunnable(AttentionToUserActivity activity)
  {
    this.activity = activity;
  }

  public void run() {
    MessageListResult params = new MessageListResult();
    params.subtitle = this.activity.pageSize;
    params.title = String.valueOf(this.activity.page);
    this.activity.new UserListTask(this.activity, true).execute(new MessageListResult[] { params });
  }

  final AttentionToUserActivity activity;
}
