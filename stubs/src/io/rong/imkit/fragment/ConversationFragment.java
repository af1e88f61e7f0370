// Stand-in for the RongCloud IMKit 2.x conversation screen (io.rong.imkit.fragment.ConversationFragment):
// in-process replacement, not the vendor's code. Views built in code: the conversation's messages
// ("name: text", the sender's name from the app's user info provider), a text box with a send
// button, and a location button when the conversation type's inputs include LocationInputProvider.
package io.rong.imkit.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationFragment extends Fragment {

    private ConversationType type;
    private String targetId;
    private LinearLayout list;
    private EditText input;
    private Button location;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { refresh(); }
    };

    /** rong://pkg/conversation/{type}?targetId=...; a chat room is joined on opening. */
    public void setUri(Uri uri) {
        type = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        if (type == ConversationType.CHATROOM) { RongIMClient.getInstance().joinChatRoom(targetId, -1, null); }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("\u53d1\u9001");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (type != null && text.length() > 0) {
                RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null);
                input.setText("");
            }
        });
        location = new Button(context);
        location.setText("\u4f4d\u7f6e");
        location.setOnClickListener(v -> {
            RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
            if (provider != null) {
                provider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
                    public void onSuccess(LocationMessage message) { RongIM.getInstance().sendMessage(type, targetId, message, null); }

                    public void onFailure(String message) { Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show(); }
                });
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(location);
        bar.addView(send);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        RongIMClient.CHANGES.registerObserver(observer);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.CHANGES.unregisterObserver(observer);
        list = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (list == null || type == null) { return; }
        boolean hasLocation = false;
        for (InputProvider.ExtendProvider provider : RongContext.getInstance().getExtendProviders(type)) {
            hasLocation |= provider instanceof LocationInputProvider;
        }
        location.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        list.removeAllViews();
        String me = RongIMClient.getInstance().getCurrentUserId();
        // Only the last 100 messages of the conversation are drawn, and nothing here loads older
        // ones, whereas the real IMKit conversation screen lets the user scroll back through
        // earlier history.
        for (final Message message : RongIMClient.getInstance().getLatestMessages(type, targetId, 100)) {
            UserInfo known = RongContext.getInstance().getUserInfoFromCache(message.getSenderUserId());
            final UserInfo sender = known != null ? known : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
            TextView name = new TextView(list.getContext());
            name.setText(sender.getName() + ": ");
            final RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
            TextView body = new TextView(list.getContext());
            body.setText(String.valueOf(message.getContent()));
            if (listener != null) {
                name.setOnClickListener(v -> listener.onUserPortraitClick(getActivity(), type, sender));
                name.setOnLongClickListener(v -> listener.onUserPortraitLongClick(getActivity(), type, sender));
                body.setOnClickListener(v -> listener.onMessageClick(getActivity(), v, message));
                body.setOnLongClickListener(v -> listener.onMessageLongClick(getActivity(), v, message));
            }
            LinearLayout row = new LinearLayout(list.getContext());
            row.setGravity(message.getSenderUserId().equals(me) ? Gravity.END : Gravity.START);
            row.addView(name);
            row.addView(body);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
