/*
 * Handles the two row actions of the fans list adapter for a FansFragment. onFollow switches
 * whether the tapped fan is followed, through a FansFollowTask. onUnfollow opens that fan's home
 * page.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;

import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.mine.adapter.FansFocusAdapter;

class FansAdapterListener implements FansFocusAdapter.OnFansFocusActionListener {
    final FansFragment fragment;

    FansAdapterListener(FansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollow(int position, FansBean fansBean) {
        // 构造目标访问用户
        UserBean selectedUser = new UserBean();
        selectedUser.userId = fansBean.userId;

        // 记录点击的位置
        fragment.selectedPosition = position;

        // 点击后执行逻辑
        if (fansBean.ifFavorite == true) {
            // A fan already marked as favourite gets a task with follow false, and any other fan
            // gets follow true; both show the loading dialog. The stored position lets
            // onFollowResult flip the same row when the reply arrives.
            FansFragment.FansFollowTask followTask = fragment.new FansFollowTask(fragment.getActivity(), true, false);
            followTask.execute(selectedUser);
        } else {
            FansFragment.FansFollowTask followTask = fragment.new FansFollowTask(fragment.getActivity(), true, true);
            followTask.execute(selectedUser);
        }
    }

    @Override
    public void onUnfollow(int position, FansBean fansBean) {
        Intent intent = new Intent(fragment.getActivity(), PersonalHomePageAcitity.class);
        // The whole bean goes under the "FansBean" key, so FansBean must be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("FansBean", fansBean);
        fragment.startActivity(intent);
    }
}
