/*
 * Pull-to-refresh handler for the detail screen's comments. Pulling down resets page to 1 and
 * reloads the whole detail. Pulling up requests the next page of ten comments, but only while
 * hasMore is set.
 */
package com.peltazo.teamspace.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltazo.teamspace.home.comment.CommentListRequest;

class PullToRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {

    final DynamicDetailAcitity activity;

    PullToRefreshListener(DynamicDetailAcitity dynamicDetailActivity) {
        activity = dynamicDetailActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
        activity.page = 1;
        DynamicDetailAcitity.DetailLoadTask task = activity.new DetailLoadTask(activity);
        task.execute(activity.dynamicId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
        if (activity.hasMore) {
            // page is raised before the request is built, so from page 1 the request carries "2".
            activity.page++;
            CommentListRequest requestBean = new CommentListRequest();
            requestBean.dynamicId = activity.dynamicId;
            // userId is left empty and pageSize is fixed at "10", both sent as strings.
            requestBean.userId = "";
            requestBean.page = (new StringBuilder(String.valueOf(activity.page))).toString();
            requestBean.pageSize = "10";
            DynamicDetailAcitity.CommentLoadTask task = activity.new CommentLoadTask(activity, true);
            task.execute(new CommentListRequest[] { requestBean });
            // Both branches end with the same call on svRefresh.
            activity.svRefresh.onRefreshComplete();
        } else {
            activity.svRefresh.onRefreshComplete();
        }
    }
}
