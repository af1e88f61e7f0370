/*
 * Feeds a list widget one row per LabelBean, showing each label's labelTitle in an inflated
 * home_label_item row. Rows are recycled: a new row has its views looked up once and cached in a
 * holder stored as the view's tag, and a reused row gets the holder back from that tag.
 */
package com.peltazo.teamspace.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.LabelBean;

import java.util.ArrayList;

public class LabelListAdapter extends BaseAdapter {
   private ArrayList<LabelBean> labels;
   private Context context;
   private LayoutInflater inflater;

   public LabelListAdapter(Context context, ArrayList<LabelBean> labels) {
      this.labels = labels;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public int getCount() {
      // A null list counts as empty, so the widget requests no rows and the direct list accesses
      // in getItem and getView are not reached.
      return this.labels != null ? this.labels.size() : 0;
   }

   @Override
   public Object getItem(int position) {
      return this.labels.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The position doubles as the id, so an id names a slot in the list rather than a particular
      // label.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LabelListAdapter.LabelViewHolder holder;
      // A null convertView means no row is available for reuse, so one is inflated and its holder
      // built; otherwise the cached holder is taken from the tag.
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.home_label_item, null);
         holder = new LabelListAdapter.LabelViewHolder();
         holder.text = (TextView)convertView.findViewById(R.id.home_labels_text);
         holder.layout = (RelativeLayout)convertView.findViewById(R.id.home_labels_item);
         convertView.setTag(holder);
      } else {
         holder = (LabelListAdapter.LabelViewHolder)convertView.getTag();
      }

      // The text is set on every call, whether the row is new or reused, so a recycled row never
      // keeps the title of the label it showed before.
      LabelBean item = this.labels.get(position);
      holder.text.setText(item.labelTitle);
      return convertView;
   }

   class LabelViewHolder {
      public RelativeLayout layout;
      public TextView text;
   }
}
