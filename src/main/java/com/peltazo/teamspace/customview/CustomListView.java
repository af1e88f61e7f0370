/*
 * Rebuilds all its children in buildRows whenever the adapter, empty text or click listener is
 * set, and on every change or invalidation the registered observer reports. Rows are fetched with
 * no recycled view, so each rebuild asks the adapter for fresh views. When a listener is set, each
 * row gets its own click handler fixed to that row's position.
 */
package com.peltazo.teamspace.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltazo.teamspace.R;

/**
 * A list that does not scroll by itself (for use inside scroll views): it lays out every row of
 * its adapter one under the other, and a text row (custom_empty_list_item) when it has none.
 */
public class CustomListView extends LinearLayout {

	public interface OnCommentClickListener {
		void onCommentClick(int position);
	}

	private BaseAdapter adapter;
	private OnCommentClickListener itemClick;
	private int emptyTextRes;
	private final DataSetObserver observer = new RowsObserver();

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering the old adapter stops its changes from rebuilding rows for a list that
			// no longer shows it.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		buildRows();
	}

	public void setEmptyText(int strRes) {
		emptyTextRes = strRes;
		buildRows();
	}

	public void setOnItemClick(OnCommentClickListener listener) {
		itemClick = listener;
		buildRows();
	}

	private void buildRows() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, null, this);
			if (itemClick != null) {
				row.setOnClickListener(new RowClick(i));
			}
			addView(row);
		}
		// The placeholder appears only when there are no rows and setEmptyText was given a nonzero
		// resource, since 0 means none.
		if (count == 0 && emptyTextRes != 0) {
			View empty = LayoutInflater.from(getContext()).inflate(R.layout.custom_empty_list_item, this, false);
			((TextView) empty.findViewById(R.id.custom_list_empty_text)).setText(emptyTextRes);
			addView(empty);
		}
	}

	private class RowsObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			buildRows();
		}

		@Override
		public void onInvalidated() {
			buildRows();
		}
	}

	private class RowClick implements View.OnClickListener {
		private final int position;

		RowClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The listener is read when the row is tapped, not when the row was built.
			itemClick.onCommentClick(position);
		}
	}
}
