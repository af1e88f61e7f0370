/*
 * Fragment for the news tab. It inflates the layout, routes all four rows to its own onClick, and
 * starts a MessageListTask each time its view is created. onResume refreshes the chat badge from
 * the shared MyApplication.counterH whenever the tab returns to the foreground. Two rows start
 * screens through the host activity with request codes 12 and 13; the other two start plain
 * activities from the fragment.
 */
package com.peltazo.teamspace.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.news.task.MessageListTask;
import com.peltazo.teamspace.rongim.ConversationListActivity;

/**
 * The news tab: new dynamics, notices, chats and office messages, each row with its badge.
 */
public class NewsFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_fragment_layout, container, false);
		rootView.findViewById(R.id.news_dynamic_rl).setOnClickListener(this);
		rootView.findViewById(R.id.news_notice_rl).setOnClickListener(this);
		rootView.findViewById(R.id.news_rong_rl).setOnClickListener(this);
		rootView.findViewById(R.id.news_office_rl).setOnClickListener(this);
		// Casts the host to MainActivity, so the fragment can only be placed in that activity.
		new MessageListTask((MainActivity) getActivity(), false).execute();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// rootView is set in onCreateView, which runs before onResume.
		TextView rongCount = (TextView) rootView.findViewById(R.id.news_rong_count);
		// A count of zero or less hides the badge; the text is set either way.
		rongCount.setVisibility(MyApplication.counterH > 0 ? View.VISIBLE : View.GONE);
		rongCount.setText(String.valueOf(MyApplication.counterH));
	}

	@Override
	public void onClick(View v) {
		// Started through the activity so that MainActivity receives request codes 12 and 13.
		switch (v.getId()) {
		case R.id.news_dynamic_rl:
			getActivity().startActivityForResult(new Intent(getActivity(), NewDynamicActivity.class), 12);
			break;
		case R.id.news_notice_rl:
			getActivity().startActivityForResult(new Intent(getActivity(), NewNoticeActivity.class), 13);
			break;
		case R.id.news_rong_rl:
			// No result is needed here, so the fragment's own startActivity is used.
			startActivity(new Intent(getActivity(), ConversationListActivity.class));
			break;
		case R.id.news_office_rl:
			startActivity(new Intent(getActivity(), NewOfficeActivity.class));
			break;
		}
	}
}
