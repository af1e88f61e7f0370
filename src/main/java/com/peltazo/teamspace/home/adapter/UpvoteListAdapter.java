/*
 * Shows users as avatar rows, loading each userIcon through the application's shared image loader
 * and opening that user's personal page on tap through UpvoteItemClickListener. The backing list
 * can be swapped with setItems, grown with addItem or shrunk with removeItem. These change only
 * the list, so the widget must be told its data changed before the rows refresh.
 */
package com.peltazo.teamspace.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

public class UpvoteListAdapter extends BaseAdapter {
   public ArrayList<UserBean> items;
   Context context;
   private LayoutInflater inflater;

   /**
    * Scans the whole list, comparing userId with ==. If several entries match, the last one is
    * removed, so each call removes at most one entry; a null list is left as it is.
    */
   public void removeItem(UserBean item) {
      if (this.items == null) {
         return;
      }
      UserBean temp = null;
      for (UserBean p : this.items) {
         if (p.userId == item.userId) {
            temp = p;
         }
      }

      if (temp != null) {
         // The removal waits until the loop has ended, because removing from the list inside the
         // for-each would throw a ConcurrentModificationException.
         this.items.remove(temp);
      }

   }

   /**
    * Creates the list if it is missing, then adds the user only if no entry has the same userId.
    * With ids 5 and 7 present, adding 7 leaves two entries and adding 9 makes three.
    */
   public void addItem(UserBean item) {
      if (this.items == null) {
         this.items = new ArrayList<UserBean>();
      }
      boolean isHas = false;
      for (UserBean p : this.items) {
         if (p.userId == item.userId) {
            isHas = true;
         }
      }

      if (!isHas) {
         this.items.add(item);
      }

   }

   public UpvoteListAdapter(Context context, ArrayList<UserBean> items) {
      this.items = items;
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   public void setItems(ArrayList<UserBean> data) {
      this.items = data;
   }

   @Override
   public int getCount() {
      // A null list counts as empty, so no rows are requested until setItems or addItem supplies a
      // list.
      return this.items != null ? this.items.size() : 0;
   }

   @Override
   public Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      UpvoteListAdapter.UpvoteViewHolder holder;
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.dynamic_detail_upvote_item, null);
         holder = new UpvoteListAdapter.UpvoteViewHolder();
         holder.image = (ImageView)convertView.findViewById(R.id.dynamic_detail_upvotes_heard);
         holder.layout = (RelativeLayout)convertView.findViewById(R.id.dynamic_detail_upvotes_item);
         convertView.setTag(holder);
      } else {
         holder = (UpvoteListAdapter.UpvoteViewHolder)convertView.getTag();
      }

      UserBean item = this.items.get(position);
      // The avatar is requested again on each bind, so a recycled row shows the icon of the user
      // now at this position.
      MyApplication.imageLoader.displayImage(item.userIcon, holder.image, MyApplication.getDefaultImageOptions());
      // A new listener is attached on each bind, so a recycled row opens the user it now shows and
      // not the one it was first built for.
      holder.layout.setOnClickListener(new UpvoteItemClickListener(this, item));
      return convertView;
   }

   class UpvoteViewHolder {
      public RelativeLayout layout;
      public ImageView image;
   }
}
