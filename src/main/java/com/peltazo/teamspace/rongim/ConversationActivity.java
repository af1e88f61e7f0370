package com.peltazo.teamspace.rongim;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.Locale;

public class ConversationActivity extends FragmentActivity {

	private String title;
	private String targetId;
	private String targetIds;
	private ConversationType conversationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);

		parseIntent(getIntent());

		TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setup(title, 0, null, "\u8fd4\u56de", new ConversationFinishListener(this), null, null, 0, null, null, null);

		RongIM.setLocationProvider(new ConversationLocationProvider(this));
	}

	private void parseIntent(Intent intent) {
		targetId = intent.getData().getQueryParameter("targetId");
		targetIds = intent.getData().getQueryParameter("targetIds");
		title = intent.getData().getQueryParameter("title");
		// The last path segment is upper-cased to match a ConversationType constant, e.g.
		// "private" becomes PRIVATE. A segment with no matching constant makes valueOf throw
		// IllegalArgumentException.
		conversationType = ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
		loadConversation(conversationType, targetId);
	}

	private void loadConversation(ConversationType type, String targetId) {
		// The layout must declare this fragment under the conversation id.
		ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(type.getName().toLowerCase())
				.appendQueryParameter("targetId", targetId).build();
		conversationFragment.setUri(uri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the screen closes, clears the unread status for this conversation with targetId.
		RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new ConversationReadCallback(this));
	}
}
