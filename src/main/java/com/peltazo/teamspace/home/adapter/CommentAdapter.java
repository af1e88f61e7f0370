/*
 * List adapter that turns a list of UserBean entries into comment rows showing avatar, name and
 * comment text. Each row's views are found once and kept in a ViewHolder stored as the row's tag,
 * so recycled rows skip the lookups. On every bind the avatar image is loaded through the shared
 * image loader, the text is passed through FaceParser, and a fresh avatar click handler is
 * attached for that row's user.
 */
package com.peltazo.teamspace.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.face.FaceParser;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    private ArrayList<UserBean> comments;
    Context context;
    private LayoutInflater inflater;

    public CommentAdapter(Context context, ArrayList<UserBean> comments) {
        super();
        this.comments = comments;

        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem and getView are
        // not reached.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        // A null view means no recycled row is available; otherwise the tag set below holds the
        // already found child views.
        if (view == null) {
            // Inflating with a null parent keeps the layout out of the list here; the ListView
            // attaches it after getView returns.
            view = inflater.inflate(R.layout.dynamic_detail_comment_item, null);
            holder = new ViewHolder();

            holder.avatarView = (ImageView) view.findViewById(R.id.dynamic_detail_comment_heard);
            holder.nameView = (TextView) view.findViewById(R.id.dynamic_detail_comment_name);

            holder.sayView = (TextView) view.findViewById(R.id.dynamic_detail_comment_say);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        UserBean mUser = comments.get(position);
        MyApplication.imageLoader.displayImage(mUser.userIcon, holder.avatarView, MyApplication.getDefaultImageOptions());
        holder.nameView.setText(mUser.userName);
        // The comment text goes through FaceParser, giving styled text instead of the raw string.
        SpannableString spannableString = FaceParser.getInstance().parse(context, mUser.commentText);
        holder.sayView.setText(spannableString);
        // A new handler is set on each bind because a recycled row would otherwise keep the
        // handler built for its previous user.
        holder.avatarView.setOnClickListener(new FansProfileClickListener(this, mUser));

        return view;
    }

    class ViewHolder {
        public TextView nameView;
        public TextView sayView;
        public ImageView avatarView;
    }

}
