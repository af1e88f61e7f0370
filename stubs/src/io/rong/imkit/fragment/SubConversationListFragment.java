// Stand-in for the RongCloud IMKit 2.x folded conversation list (io.rong.imkit.fragment.SubConversationListFragment):
// in-process replacement, not the vendor's code. Lists, one row each, the conversations of the type
// its activity's URI names (rong://pkg/subconversationlist?type={type}).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SubConversationListFragment extends ConversationListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        String type = data == null ? null : data.getQueryParameter("type");
        if (type != null) { setUri(data.buildUpon().clearQuery().appendQueryParameter(type, "false").build()); }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
