// Stand-in for the RongCloud IMKit 2.x conversation list (io.rong.imkit.fragment.ConversationListFragment):
// in-process replacement, not the vendor's code. Views built in code: one row per conversation of
// the types its URI names, newest first ("title (unread)" and the last message); a row opens the
// conversation. A type set to "true" is folded into one row that opens
// rong://pkg/subconversationlist?type={type}.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConversationListFragment extends Fragment {

    private final Map<ConversationType, Boolean> types = new LinkedHashMap<ConversationType, Boolean>();
    private LinearLayout list;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { refresh(); }
    };

    /** rong://pkg/conversationlist?{type name}={folded: true|false}&... */
    public void setUri(Uri uri) {
        types.clear();
        for (ConversationType type : ConversationType.values()) {
            String folded = uri.getQueryParameter(type.getName());
            if (folded != null) { types.put(type, Boolean.valueOf(folded)); }
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        RongIMClient.CHANGES.registerObserver(observer);
        refresh();
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.CHANGES.unregisterObserver(observer);
        list = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (list == null) { return; }
        list.removeAllViews();
        Map<ConversationType, TextView> foldedRows = new HashMap<ConversationType, TextView>();
        Map<ConversationType, Integer> foldedUnread = new HashMap<ConversationType, Integer>();
        for (final Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            final ConversationType type = conversation.getConversationType();
            Boolean folded = types.get(type);
            if (folded == null) { continue; }
            if (folded) {
                if (!foldedRows.containsKey(type)) {
                    foldedRows.put(type, row(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://"
                            + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("subconversationlist")
                            .appendQueryParameter("type", type.getName()).build()))));
                    foldedUnread.put(type, 0);
                }
                foldedUnread.put(type, foldedUnread.get(type) + conversation.getUnreadMessageCount());
                foldedRows.get(type).setText(type.getName() + unread(foldedUnread.get(type)));
                continue;
            }
            // Only private conversations get a display name, from the user info cache; every other
            // type shows its raw target id, whereas the real IMKit list also resolves group titles
            // through the app's group info provider.
            UserInfo user = type == ConversationType.PRIVATE ? RongContext.getInstance().getUserInfoFromCache(conversation.getTargetId()) : null;
            final String title = user == null ? conversation.getTargetId() : user.getName();
            TextView row = row(v -> RongIM.getInstance().startConversation(getActivity(), type, conversation.getTargetId(), title));
            row.setText(title + unread(conversation.getUnreadMessageCount()) + "\n" + (conversation.getLatestMessage() == null ? "" : conversation.getLatestMessage()));
        }
    }

    private TextView row(View.OnClickListener onClick) {
        TextView row = new TextView(list.getContext());
        row.setPadding(16, 16, 16, 16);
        row.setOnClickListener(onClick);
        list.addView(row);
        return row;
    }

    private static String unread(int count) { return count > 0 ? " (" + count + ")" : ""; }
}
