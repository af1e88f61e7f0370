/*
 * Binds a list of DynamicItem posts to list rows, one row per item, caching each row's child views
 * in a ViewHolder kept in the row's tag so recycled rows skip the view lookups. Each getView call
 * fills the header, the owner-only cancel view, the like and talent markers, the counters and the
 * label grid. It then fills one of two image areas: a single showcase image with a badge when
 * dynamicType is 1, or a tiled block of one to six images otherwise. The tile shape depends on the
 * image count and on the width-to-height ratio parsed from the first image's bigImageSize. Tiles
 * are rebuilt in code on every bind, sized from the screen width and placed with RelativeLayout
 * rules that point at small sibling ids, and every click listener set in getView is a new object
 * holding this adapter and the current item. The item list is shared with the caller, and none of
 * the adapter's own mutators redraws the list.
 */
package com.peltazo.teamspace.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.photoshow.ImagePagerActivity;
import com.peltazo.teamspace.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 动态的适配器
 */
public class HomeDynamicAdapter extends BaseAdapter {
	/**
	 * The caller's list object itself, not a copy. setItems, replaceItem and removeItem act on
	 * this reference, so changes made here and by the caller are seen on both sides. It may be
	 * null, which getCount treats as an empty list.
	 */
	private ArrayList<DynamicItem> items;
	/**
	 * Built once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	/**
	 * Package-private, so other classes in this package can read it. It is also used here to
	 * create tile ImageViews, to build each LabelListAdapter and to start the image pager.
	 */
	Context context;
	/**
	 * Null until setListener is called. getView never reads it, so binding works whether or not a
	 * listener is set.
	 */
	DynamicItemListener listener;

	/**
	 * Callback to the hosting screen. The meaning of flag is set by the listeners that call
	 * onItemAction.
	 */
	public interface DynamicItemListener {
		void onItemAction(int position, DynamicItem item, int flag);

		/**
		 * A separate path for label taps that carries the tapped LabelBean instead of the whole
		 * DynamicItem.
		 */
		void onLabelClick(int position, LabelBean info);
	}

	/**
	 * Holds one row's child views so a recycled row can be rebound without searching its view tree
	 * again. It is stored with setTag when the row is inflated and read back with getTag on reuse.
	 */
	class ViewHolder {
		public ImageView avatarView, talentIcon, shareView, commentIcon,likeIcon;
		public TextView nameView, timeView, likeCountView, commentCountView, cancelView,sayView;
		/**
		 * imageContainer holds the tile block for ordinary posts and showContainer holds the
		 * single photo and badge for dynamicType 1. getView makes at most one of them visible per
		 * row and empties the visible one before refilling it.
		 */
		public RelativeLayout imageContainer,showContainer,userInfoContainer, bottomContainer;
		public LinearLayout labelContainer;
		/**
		 * Gets a fresh LabelListAdapter on every bind where the item has at least one label.
		 */
		public GridView labelGrid;
	}

	/**
	 * Takes the list by reference. items may be null, because getCount returns 0 for a null list.
	 */
	public HomeDynamicAdapter(Context context, ArrayList<DynamicItem> items) {
		super();
		this.items = items;
		this.context = context;
		// LayoutParams built later in getView use the same context, so the inflater and the tiles
		// share one set of resources.
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference. No notifyDataSetChanged happens here, so the host must trigger a
	 * redraw for the new list to appear.
	 */
	public void setItems(ArrayList<DynamicItem> items) {
		this.items = items;
	}

	/**
	 * Removes and then inserts at the same index, so the size and every other position stay the
	 * same. For index 2 in a five-item list, the old item leaves and the new one lands at index 2.
	 * An index outside 0..size-1 makes remove throw IndexOutOfBoundsException before anything is
	 * inserted. No redraw is triggered here.
	 */
	public void replaceItem(int position, DynamicItem item) {
		items.remove(position);
		items.add(position, item);
	}

	/**
	 * Shifts every later item down one index. Positions already handed to listeners in bound rows
	 * then refer to different items until those rows are rebound.
	 */
	public void removeItem(int position) {
		items.remove(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads straight from the shared list, so position must lie within 0..getCount()-1.
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row indexes, so they change whenever items are removed or inserted. hasStableIds
		// keeps the BaseAdapter default of false.
		return position;
	}

	/**
	 * Fills one row in a fixed order: reuse or inflate the row, header, cancel view, like and
	 * talent markers, counters, labels, the image area, then fresh listeners. Every visibility is
	 * set both ways on each path, because a recycled row keeps whatever state its previous item
	 * left.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// convertView is null when the list has no recycled row to hand over. The new row is
		// inflated without a parent, so it is returned unattached and the list widget attaches it.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.home_dynamic_list_item, null);

			holder = new ViewHolder();
			// Every id looked up below must exist in home_dynamic_list_item with the view type of
			// its cast. A wrong type throws ClassCastException here, and a missing id leaves a
			// null field that fails on first use.
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.ci_dynamic_item_heard);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_dynamic_item_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_dynamic_item_time);
			holder.cancelView = (TextView) convertView
					.findViewById(R.id.tv_dynamic_item_cancel);
			holder.commentCountView = (TextView) convertView
					.findViewById(R.id.tv_dynamic_comments_count);
			holder.likeCountView = (TextView) convertView
					.findViewById(R.id.tv_dynamic_like_count);
			holder.shareView = (ImageView) convertView
					.findViewById(R.id.iv_dynamic_item_share);
			holder.commentIcon = (ImageView) convertView
					.findViewById(R.id.iv_dynamic_comments_count);
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.iv_dynamic_like_count);
			holder.talentIcon = (ImageView) convertView
					.findViewById(R.id.dynamic_list_iv_talent);
			holder.labelContainer = (LinearLayout) convertView
					.findViewById(R.id.rl_dynamic_item_label);
			holder.labelGrid = (GridView) convertView
					.findViewById(R.id.hoem_label_gv);
			holder.userInfoContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_home_user_info);
			holder.bottomContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_home_dynamic_botton);
			holder.imageContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_home_dynamic_content_image);
			holder.showContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_home_dynamic_content_show);
			holder.sayView = (TextView) convertView
					.findViewById(R.id.tv_home_dynamic_say);
			// The holder travels with the row, which is how the else branch recovers it through
			// getTag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position comes from the list widget and indexes the same shared list that getCount
		// measured.
		final DynamicItem item = this.items.get(position);

		// When userId is 0, the row is headed by labelTitle and labelImg instead of userName and
		// userIcon. Both paths load the avatar with the default image options.
		if (item.userId == 0) {
			holder.nameView.setText(item.labelTitle);
			MyApplication.imageLoader.displayImage(item.labelImg,
					holder.avatarView, MyApplication.getDefaultImageOptions());
		} else {
			holder.nameView.setText(item.userName);
			MyApplication.imageLoader.displayImage(item.userIcon,
					holder.avatarView, MyApplication.getDefaultImageOptions());
		}
		// createTime is shown exactly as stored, with no formatting here.
		holder.timeView.setText(item.createTime);

		// The cancel view, which later gets a DeleteClick listener, shows only when someone is
		// logged in and their userId equals the item's userId. For example, a logged-in user 42
		// sees it on items with userId 42 and on no others. isLoggedIn is checked before
		// loginInfo.user is read.
		if (BaseActivity.isLoggedIn()) {
			if (item.userId == BaseActivity.loginInfo.user.userId) {
				holder.cancelView.setVisibility(View.VISIBLE);
			} else {
				holder.cancelView.setVisibility(View.GONE);
			}
		} else {
			holder.cancelView.setVisibility(View.GONE);
		}
		
		// Any upvoteTag other than 0 shows the liked icon.
		if (item.upvoteTag == 0) {
			holder.likeIcon.setBackgroundResource(R.drawable.dynamic_item_like);
		} else {
			holder.likeIcon.setBackgroundResource(R.drawable.dynamic_item_liketrue);
		}

		// Set both ways so a recycled row does not keep the badge of its previous item.
		if (item.isTalent) {
			holder.talentIcon.setVisibility(View.VISIBLE);
		} else {
			holder.talentIcon.setVisibility(View.GONE);
		}

		// The counts go through String.valueOf because TextView.setText(int) treats an int as a
		// string resource id, not as text.
		holder.commentCountView.setText(String.valueOf(item.commentNums));
		holder.likeCountView.setText(String.valueOf(item.upvoteUserNums));

		// item.labels must be non-null. An empty list hides the whole label block. A new
		// LabelListAdapter is made on every bind so the grid shows this item's labels and not
		// those of the row's previous item.
		if (item.labels.size() < 1) {
			holder.labelContainer.setVisibility(View.GONE);
		} else {
			holder.labelContainer.setVisibility(View.VISIBLE);
			LabelListAdapter labelAdapter = new LabelListAdapter(context,item.labels);
			holder.labelGrid.setAdapter(labelAdapter);
		}
		// The screen width from ScreenUtils is used as the pixel base for every container and tile
		// size below. All the splits use integer division, so width/3*2 for a width of 1000 is
		// 333*2 = 666, not 667.
		int width = ScreenUtils.getScreenWidth(context);
		
		// dynamicType 1 shows images.get(0) alone in showContainer with a badge, so images must
		// have at least one entry. Any other type uses the tiled imageContainer. The unused
		// container is hidden so a recycled row never shows both.
		if (1==item.dynamicType) {
			//图片处理
			holder.imageContainer.setVisibility(View.GONE);
			holder.showContainer.setVisibility(View.VISIBLE);
			// An empty caption hides the view. A null dynamicText is not equal to "", so it
			// reaches setText and shows as an empty visible view.
			if ("".equals(item.dynamicText)) {
				holder.sayView.setVisibility(View.GONE);
			}else{
				holder.sayView.setText(item.dynamicText);
				holder.sayView.setVisibility(View.VISIBLE);
			}
			
			// size is stored as "width*height"
			String sizeStr=item.images.get(0).bigImageSize;
			// The ratio is the first image's width over its height, split at the first '*'. The
			// double cast keeps the fraction, so "1080*720" gives 1.5 and "720*1280" gives 0.5625.
			// A string without '*' makes substring throw, and non-digit parts make Integer.valueOf
			// throw NumberFormatException. A height of 0 with a positive width gives Infinity,
			// which takes the wide branch.
			double showRation = Integer.valueOf(sizeStr.substring(0, sizeStr.indexOf("*"))).intValue()
					/ (double) Integer.valueOf(sizeStr.substring(
							sizeStr.indexOf("*") + 1, sizeStr.length())).intValue();
			// Ratios at or above 0.91 get a 3:2 box, width by width/3*2. For width 1080,
			// "1080*720" (1.5) gives a 1080×720 box, while "720*1280" (0.5625) falls to the square
			// 1080×1080 branch below.
			if (showRation>=0.91) {
				// Drops the photo and badge from the previous bind. Without this, each rebind of a
				// recycled row would stack further ImageViews in the container.
				holder.showContainer.removeAllViews();
				// The container's existing params object is changed and passed back through
				// setLayoutParams, which requests a new layout at the new size.
				ViewGroup.LayoutParams layoutParams=holder.showContainer.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width / 3 * 2;
				holder.showContainer.setLayoutParams(layoutParams);
				
				RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Both fields are overwritten, so the photo matches the container exactly despite
				// the MATCH_PARENT and WRAP_CONTENT passed to the constructor.
				lp_1.height = width / 3 * 2;
				lp_1.width = width;
				// default_pic is the background shown until the loader fills the view. CENTER_CROP
				// fills the fixed box and crops the overflow instead of letting the picture's own
				// ratio resize the tile.
				ImageView imageView1 = new ImageView(context);
				imageView1.setBackgroundResource(R.drawable.default_pic);
				imageView1.setAdjustViewBounds(true);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				imageView1.setLayoutParams(lp_1);
				holder.showContainer.addView(imageView1);
				// Tiles load middleImage. In this class bigImage is read only by openImagePager.
				MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
						MyApplication.getImageOptions());
				// Each photo gets its own listener object holding this adapter and the item. The
				// listener class differs between the wide and square branches.
				imageView1.setOnClickListener(new DynamicItemWebClickListenerA(this,item));
			}else{
				holder.showContainer.removeAllViews();
				ViewGroup.LayoutParams layoutParams=holder.showContainer.getLayoutParams();
				// Square box for ratios below 0.91, for example "800*1000", which gives 0.8.
				layoutParams.width = width;
				layoutParams.height = width;
				holder.showContainer.setLayoutParams(layoutParams);
				
				RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp_1.height = width;
				lp_1.width = width;
				ImageView imageView1 = new ImageView(context);
				imageView1.setBackgroundResource(R.drawable.default_pic);
				imageView1.setAdjustViewBounds(true);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				imageView1.setLayoutParams(lp_1);
				holder.showContainer.addView(imageView1);
				MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
						MyApplication.getImageOptions());
				imageView1.setOnClickListener(new DynamicItemWebClickListenerB(this,item));
			}
			//标记
			RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The badge is pinned to the container's top-right corner with 20-pixel margins.
			lp_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
			lp_1.topMargin=20;
			lp_1.rightMargin=20;
			ImageView imageView1 = new ImageView(context);
			imageView1.setLayoutParams(lp_1);
			imageView1.setBackgroundResource(R.drawable.dynamic_item_show);
			// Added after the photo, so it draws above it. Like the photo, it lasts only until the
			// next bind clears the container.
			holder.showContainer.addView(imageView1);
			
		}else{
			//图片处理
			holder.imageContainer.setVisibility(View.VISIBLE);
			// Hiding the showcase container keeps a recycled dynamicType 1 row from showing its
			// old photo and badge here.
			holder.showContainer.setVisibility(View.GONE);
			if ("".equals(item.dynamicText)) {
				holder.sayView.setVisibility(View.GONE);
			}else{
				holder.sayView.setText(item.dynamicText);
				holder.sayView.setVisibility(View.VISIBLE);
			}
			
			// The tile layout is chosen by image count, and each count empties the container and
			// rebuilds its tiles. Counts 1 to 5 also branch on the first image's ratio against
			// 0.91, count 6 has a single grid, and any other count, 0 or above 6, hides the
			// container.
			if (item.images.size() == 1) {
				String sizeStr=item.images.get(0).bigImageSize;
				double showRation = Integer.valueOf(sizeStr.substring(0, sizeStr.indexOf("*"))).intValue()
						/ (double) Integer.valueOf(sizeStr.substring(sizeStr.indexOf("*") + 1, sizeStr.length())).intValue();
				// One wide image gets a full-width box width/3*2 tall, and anything else gets a
				// square. lp_1.width is never set here, so the tile keeps MATCH_PARENT and fills
				// the container's width.
				if (showRation>=0.91) {
					holder.imageContainer.removeAllViews();
					ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
					layoutParams.width = width;
					layoutParams.height = width / 3 * 2;
					holder.imageContainer.setLayoutParams(layoutParams);
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 3 * 2;
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					// Ids 1 to 6 are reused in every row. They only have to differ among one
					// container's children, which removeAllViews empties on every bind, and the
					// multi-tile layouts use them as anchors for BELOW and RIGHT_OF rules.
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new SingleCoverClickB(this,item));
				}else{
					holder.imageContainer.removeAllViews();
					ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
					layoutParams.width = width;
					// Square box for a tall or near-square single image; for width 1080 the tile
					// is 1080×1080.
					layoutParams.height = width;
					holder.imageContainer.setLayoutParams(layoutParams);
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width;
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new SingleCoverClickC(this,item));
				}
			} else if (item.images.size() == 2) {
				// With two images the container is always square, and the ratio only decides
				// whether the pair is stacked or placed side by side.
				holder.imageContainer.removeAllViews();
				ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width;
				holder.imageContainer.setLayoutParams(layoutParams);
				String sizeStr=item.images.get(0).bigImageSize;
				double showRation = Integer.valueOf(sizeStr.substring(0, sizeStr.indexOf("*"))).intValue()
						/ (double) Integer.valueOf(sizeStr.substring(sizeStr.indexOf("*") + 1, sizeStr.length())).intValue();
				// A wide first image gives two full-width tiles, each width/2 tall, one above the
				// other; width 1080 gives two 1080×540 tiles.
				if (showRation>=0.91) {
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 2;
					lp_1.width = width;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new TwoTopClick(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 2;
					lp_2.width = width;
					// ALIGN_PARENT_BOTTOM together with BELOW the first tile fixes both vertical
					// edges. This tile therefore fills the space under the first one, and its
					// 2-pixel topMargin comes out of its height: 1080 − 540 − 2 = 538 for width
					// 1080.
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The rule reads imageView1's id at this point, so setId(1) has to have run
					// already, which it did above.
					lp_2.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_2.topMargin = 2;
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new TwoBottomClick(this,item));
				}else{
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// A tall first image gives two full-height tiles side by side. The left one is
					// width/2-2 wide, so with the right tile's 2-pixel leftMargin the pair spans
					// the full width: 538 + 2 + 540 = 1080 for width 1080.
					lp_1.height = width;
					lp_1.width = width / 2-2;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new HomeTabZeroClickListenerA(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width;
					lp_2.width = width / 2;
					// ALIGN_PARENT_RIGHT with RIGHT_OF the left tile fixes both horizontal edges,
					// so the right tile spans from the gap to the container's right edge.
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_2.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					lp_2.leftMargin = 2;
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new HomeTabOneClickListenerA(this,item));
				}
				
			} else if (item.images.size() == 3) {
				holder.imageContainer.removeAllViews();
				ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width;
				holder.imageContainer.setLayoutParams(layoutParams);
				String sizeStr=item.images.get(0).bigImageSize;
				double showRation = Integer.valueOf(sizeStr.substring(0, sizeStr.indexOf("*"))).intValue()
						/ (double) Integer.valueOf(sizeStr.substring(sizeStr.indexOf("*") + 1, sizeStr.length())).intValue();
				// Three images with a wide first image: a full-width top tile width/3*2 tall, and
				// two half-width tiles in the remaining third. Width 1080 gives a 1080×720 tile
				// above two tiles about 540 wide.
				if (showRation>=0.91) {
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 3*2;
					lp_1.width = width;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new HomeTabZeroClickListenerB(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 3;
					lp_2.width = width / 2;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Both bottom tiles hang under tile 1 and are pinned to the parent's bottom,
					// so the 2-pixel gap is taken from their height.
					lp_2.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_2.topMargin = 2;
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new HomeTabOneClickListenerB(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 3;
					lp_3.width = width / 2;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_3.addRule(RelativeLayout.BELOW, imageView1.getId());
					// RIGHT_OF tile 2 plus ALIGN_PARENT_RIGHT gives this tile whatever width is
					// left after tile 2 and the 2-pixel gap.
					lp_3.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
					lp_3.topMargin = 2;
					lp_3.leftMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new HomeTabTwoClickListenerA(this,item));
				}else{
					// A tall first image takes a left tile width/3*2 wide at full height, and two
					// tiles stack in the right third, each width/2 tall. Width 1080 gives a
					// 720×1080 tile beside two 360×540 tiles.
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width;
					lp_1.width = width / 3*2;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new HomeTabZeroClickListenerC(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 2;
					lp_2.width = width / 3;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_2.addRule(RelativeLayout.RIGHT_OF,imageView1.getId());
					lp_2.leftMargin = 2;
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new HomeTabOneClickListenerC(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 2;
					lp_3.width = width / 3;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_3.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					// RIGHT_OF the big left tile, BELOW the upper right tile and pinned to the
					// bottom, so its height is the space under that tile minus the 2-pixel gap.
					lp_3.addRule(RelativeLayout.BELOW, imageView2.getId());
					lp_3.topMargin = 2;
					lp_3.leftMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new HomeTabTwoClickListenerB(this,item));
				}
				
				
				
			} else if (item.images.size() == 4) {
				holder.imageContainer.removeAllViews();
				ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width;
				holder.imageContainer.setLayoutParams(layoutParams);
				String sizeStr=item.images.get(0).bigImageSize;
				double showRation = Integer.valueOf(sizeStr.substring(0,sizeStr.indexOf("*"))).intValue()
						/ (double) Integer.valueOf(sizeStr.substring(sizeStr.indexOf("*") + 1, sizeStr.length())).intValue();
				// Four images with a wide first image: the first fills the top two thirds at full
				// width, and the other three share the bottom row at width/3 each. Width 1080
				// gives a 1080×720 tile over three 360×360 tiles.
				if (showRation>=0.91) {
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 3*2;
					lp_1.width = width;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new HomeTabZeroClickListenerD(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 3;
					lp_2.width = width / 3;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp_2.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_2.topMargin = 2;
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new HomeTabOneClickListenerD(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 3;
					lp_3.width = width / 3;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The bottom row is chained left to right: tile 3 sits RIGHT_OF tile 2 and
					// tile 4 RIGHT_OF tile 3, each with a 2-pixel gap, and all hang BELOW tile 1.
					lp_3.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
					lp_3.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_3.topMargin = 2;
					lp_3.leftMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new HomeTabTwoClickListenerC(this,item));
					
					RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_4.height = width / 3;
					lp_4.width = width / 3;
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_4.addRule(RelativeLayout.RIGHT_OF, imageView3.getId());
					lp_4.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_4.topMargin = 2;
					lp_4.leftMargin = 2;
					ImageView imageView4 = new ImageView(context);
					imageView4.setBackgroundResource(R.drawable.default_pic);
					imageView4.setAdjustViewBounds(true);
					imageView4.setScaleType(ScaleType.CENTER_CROP);
					imageView4.setId(4);
					imageView4.setLayoutParams(lp_4);
					holder.imageContainer.addView(imageView4);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage,imageView4,
							MyApplication.getImageOptions());
					imageView4.setOnClickListener(new HomeTabThreeClickListenerA(this,item));
				}else{
					// A tall first image takes a tile width/3*2 wide at full height, and the other
					// three stack in the right third at width/3 each. Width 1080 gives a 720×1080
					// tile beside three 360×360 tiles.
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width;
					lp_1.width = width / 3*2;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new HomeTabZeroClickListenerE(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 3;
					lp_2.width = width / 3;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_2.addRule(RelativeLayout.RIGHT_OF,imageView1.getId());
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_2.leftMargin = 2;
					
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new HomeTabOneClickListenerE(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 3;
					lp_3.width = width / 3;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_3.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					// Each right-column tile sits BELOW the one added before it. The rule reads
					// that tile's id when it is built, so tiles must keep the order 2, 3, 4.
					lp_3.addRule(RelativeLayout.BELOW, imageView2.getId());
					lp_3.topMargin = 2;
					lp_3.leftMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new HomeTabTwoClickListenerD(this,item));
					
					RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_4.height = width / 3;
					lp_4.width = width / 3;
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_4.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					lp_4.addRule(RelativeLayout.BELOW, imageView3.getId());
					lp_4.topMargin = 2;
					lp_4.leftMargin = 2;
					ImageView imageView4 = new ImageView(context);
					imageView4.setBackgroundResource(R.drawable.default_pic);
					imageView4.setAdjustViewBounds(true);
					imageView4.setScaleType(ScaleType.CENTER_CROP);
					imageView4.setId(4);
					imageView4.setLayoutParams(lp_4);
					holder.imageContainer.addView(imageView4);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage,imageView4,
							MyApplication.getImageOptions());
					imageView4.setOnClickListener(new HomeTabThreeClickListenerB(this,item));
				}
				
				
				
			} else if (item.images.size() == 5) {
				// Five images use a container only width/3*2 tall in both ratio branches, which
				// leaves room for two rows of width/3. Width 1080 gives a 1080×720 container.
				holder.imageContainer.removeAllViews();
				ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width/3*2;
				holder.imageContainer.setLayoutParams(layoutParams);
				String sizeStr=item.images.get(0).bigImageSize;
				double showRation = Integer.valueOf(sizeStr.substring(0, sizeStr.indexOf("*"))).intValue()
						/ (double) Integer.valueOf(sizeStr.substring(sizeStr.indexOf("*") + 1, sizeStr.length())).intValue();
				// A wide first image gives a top row of tile 1 at width/3*2 plus tile 2 at
				// width/3, and a bottom row of tiles 3 to 5 at width/3 each.
				if (showRation>=0.91) {
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 3;
					lp_1.width = width / 3*2;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new FiveLeftClick(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 3;
					lp_2.width = width / 3;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_2.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					lp_2.leftMargin = 2;
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new FiveMidClick(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 3;
					lp_3.width = width / 3;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The bottom-left tile hangs under tile 1 and is pinned to the parent's
					// bottom, so the gap below the top row comes out of its height.
					lp_3.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_3.topMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new FiveRightClick(this,item));
					
					RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_4.height = width / 3;
					lp_4.width = width / 3;
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_4.addRule(RelativeLayout.RIGHT_OF, imageView3.getId());
					lp_4.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_4.topMargin = 2;
					lp_4.leftMargin = 2;
					ImageView imageView4 = new ImageView(context);
					imageView4.setBackgroundResource(R.drawable.default_pic);
					imageView4.setAdjustViewBounds(true);
					imageView4.setScaleType(ScaleType.CENTER_CROP);
					imageView4.setId(4);
					imageView4.setLayoutParams(lp_4);
					holder.imageContainer.addView(imageView4);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage,imageView4,
							MyApplication.getImageOptions());
					imageView4.setOnClickListener(new FiveBottomRightClick(this,item));
					
					RelativeLayout.LayoutParams lp_5 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_5.height = width / 3;
					lp_5.width = width / 3;
					lp_5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The last tile chains RIGHT_OF tile 4 and sits BELOW tile 2, the top-right
					// tile, rather than tile 1.
					lp_5.addRule(RelativeLayout.RIGHT_OF, imageView4.getId());
					lp_5.addRule(RelativeLayout.BELOW, imageView2.getId());
					lp_5.topMargin = 2;
					lp_5.leftMargin = 2;
					ImageView imageView5 = new ImageView(context);
					imageView5.setBackgroundResource(R.drawable.default_pic);
					imageView5.setAdjustViewBounds(true);
					imageView5.setScaleType(ScaleType.CENTER_CROP);
					imageView5.setId(5);
					imageView5.setLayoutParams(lp_5);
					holder.imageContainer.addView(imageView5);
					MyApplication.imageLoader.displayImage(item.images.get(4).middleImage,imageView5,
							MyApplication.getImageOptions());
					imageView5.setOnClickListener(new FiveBottomClick(this,item));
				}else{
					
					// A tall first image takes a left column width/3 wide and width/3*2 tall, and
					// a 2×2 block of width/3 tiles fills the right. Width 1080 gives a 360×720
					// tile beside four 360×360 tiles.
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 3*2;
					lp_1.width = width / 3;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new HomeTabZeroClickListenerF(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 3;
					lp_2.width = width / 3;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_2.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					lp_2.leftMargin = 2;
					
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new HomeTabOneClickListenerF(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 3;
					lp_3.width = width / 3;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_3.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
					lp_3.leftMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new HomeTabTwoClickListenerE(this,item));
					
					RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_4.height = width / 3;
					lp_4.width = width / 3;
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The lower row of the 2×2 block hangs under tiles 2 and 3 and starts RIGHT_OF
					// the tall tile 1.
					lp_4.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					lp_4.addRule(RelativeLayout.BELOW, imageView2.getId());
					lp_4.topMargin = 2;
					lp_4.leftMargin = 2;
					ImageView imageView4 = new ImageView(context);
					imageView4.setBackgroundResource(R.drawable.default_pic);
					imageView4.setAdjustViewBounds(true);
					imageView4.setScaleType(ScaleType.CENTER_CROP);
					imageView4.setId(4);
					imageView4.setLayoutParams(lp_4);
					holder.imageContainer.addView(imageView4);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage,imageView4,
							MyApplication.getImageOptions());
					imageView4.setOnClickListener(new HomeTabThreeClickListenerC(this,item));
					
					RelativeLayout.LayoutParams lp_5 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_5.height = width / 3;
					lp_5.width = width / 3;
					lp_5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_5.addRule(RelativeLayout.RIGHT_OF, imageView4.getId());
					// Tile 5 closes the 2×2 block: RIGHT_OF tile 4, BELOW tile 3, and pinned to
					// the parent's right and bottom edges.
					lp_5.addRule(RelativeLayout.BELOW, imageView3.getId());
					lp_5.topMargin = 2;
					lp_5.leftMargin = 2;
					ImageView imageView5 = new ImageView(context);
					imageView5.setBackgroundResource(R.drawable.default_pic);
					imageView5.setAdjustViewBounds(true);
					imageView5.setScaleType(ScaleType.CENTER_CROP);
					imageView5.setId(5);
					imageView5.setLayoutParams(lp_5);
					holder.imageContainer.addView(imageView5);
					MyApplication.imageLoader.displayImage(item.images.get(4).middleImage,imageView5,
							MyApplication.getImageOptions());
					imageView5.setOnClickListener(new HomeTabFourClickListener(this,item));
				}
				
				
				
			} else if (item.images.size() == 6) {
				// Six images skip the ratio parse, so bigImageSize is not read for them. The
				// container is width/3*2 tall and holds two rows of three tiles, each width/3.
				holder.imageContainer.removeAllViews();
				ViewGroup.LayoutParams layoutParams=holder.imageContainer.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = width/3*2;
				holder.imageContainer.setLayoutParams(layoutParams);
					
					RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_1.height = width / 3;
					lp_1.width = width / 3;
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					ImageView imageView1 = new ImageView(context);
					imageView1.setBackgroundResource(R.drawable.default_pic);
					imageView1.setAdjustViewBounds(true);
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setId(1);
					imageView1.setLayoutParams(lp_1);
					holder.imageContainer.addView(imageView1);
					MyApplication.imageLoader.displayImage(item.images.get(0).middleImage,imageView1,
							MyApplication.getImageOptions());
					imageView1.setOnClickListener(new SixTopLeftClick(this,item));
					
					RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_2.height = width / 3;
					lp_2.width = width / 3;
					lp_2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_2.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
					lp_2.leftMargin = 2;
					
					ImageView imageView2 = new ImageView(context);
					imageView2.setBackgroundResource(R.drawable.default_pic);
					imageView2.setAdjustViewBounds(true);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setId(2);
					imageView2.setLayoutParams(lp_2);
					holder.imageContainer.addView(imageView2);
					MyApplication.imageLoader.displayImage(item.images.get(1).middleImage,imageView2,
							MyApplication.getImageOptions());
					imageView2.setOnClickListener(new SixTopMidClick(this,item));
					
					RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_3.height = width / 3;
					lp_3.width = width / 3;
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp_3.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
					lp_3.leftMargin = 2;
					ImageView imageView3 = new ImageView(context);
					imageView3.setBackgroundResource(R.drawable.default_pic);
					imageView3.setAdjustViewBounds(true);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setId(3);
					imageView3.setLayoutParams(lp_3);
					holder.imageContainer.addView(imageView3);
					MyApplication.imageLoader.displayImage(item.images.get(2).middleImage,imageView3,
							MyApplication.getImageOptions());
					imageView3.setOnClickListener(new SixTopRightClick(this,item));
					
					RelativeLayout.LayoutParams lp_4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_4.height = width / 3;
					lp_4.width = width / 3;
					lp_4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// The second row starts under tile 1, and tiles 5 and 6 sit under tiles 2 and
					// 3, each to the right of its left neighbour.
					lp_4.addRule(RelativeLayout.BELOW, imageView1.getId());
					lp_4.topMargin = 2;
					ImageView imageView4 = new ImageView(context);
					imageView4.setBackgroundResource(R.drawable.default_pic);
					imageView4.setAdjustViewBounds(true);
					imageView4.setScaleType(ScaleType.CENTER_CROP);
					imageView4.setId(4);
					imageView4.setLayoutParams(lp_4);
					holder.imageContainer.addView(imageView4);
					MyApplication.imageLoader.displayImage(item.images.get(3).middleImage,imageView4,
							MyApplication.getImageOptions());
					imageView4.setOnClickListener(new SixMidLeftClick(this,item));
					
					RelativeLayout.LayoutParams lp_5 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_5.height = width / 3;
					lp_5.width = width / 3;
					lp_5.addRule(RelativeLayout.RIGHT_OF, imageView4.getId());
					lp_5.addRule(RelativeLayout.BELOW, imageView2.getId());
					lp_5.topMargin = 2;
					lp_5.leftMargin = 2;
					ImageView imageView5 = new ImageView(context);
					imageView5.setBackgroundResource(R.drawable.default_pic);
					imageView5.setAdjustViewBounds(true);
					imageView5.setScaleType(ScaleType.CENTER_CROP);
					imageView5.setId(5);
					imageView5.setLayoutParams(lp_5);
					holder.imageContainer.addView(imageView5);
					MyApplication.imageLoader.displayImage(item.images.get(4).middleImage,imageView5,
							MyApplication.getImageOptions());
					imageView5.setOnClickListener(new SixMidClick(this,item));
					
					RelativeLayout.LayoutParams lp_6 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp_6.height = width / 3;
					lp_6.width = width / 3;
					// Tiles 3 and 6 are the only ones pinned to the parent's right edge. None of
					// the six is pinned to the bottom, so both rows keep their width/3 height.
					lp_6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_6.addRule(RelativeLayout.RIGHT_OF, imageView5.getId());
					lp_6.addRule(RelativeLayout.BELOW, imageView3.getId());
					lp_6.topMargin = 2;
					lp_6.leftMargin = 2;
					ImageView imageView6 = new ImageView(context);
					imageView6.setBackgroundResource(R.drawable.default_pic);
					imageView6.setAdjustViewBounds(true);
					imageView6.setScaleType(ScaleType.CENTER_CROP);
					imageView6.setId(6);
					imageView6.setLayoutParams(lp_6);
					holder.imageContainer.addView(imageView6);
					MyApplication.imageLoader.displayImage(item.images.get(5).middleImage,imageView6,
							MyApplication.getImageOptions());
					imageView6.setOnClickListener(new SixBottomRightClick(this,item));
			} else {
				// Clears old tiles and hides the container, so a recycled row shows no stale
				// images for an empty or oversized image list.
				holder.imageContainer.removeAllViews();
				holder.imageContainer.setVisibility(View.GONE);
			}
		}

		// Listeners are replaced on every bind, not only on inflation, because a recycled row must
		// report the position and item it now shows. Each is a new object holding this adapter and
		// the current values.
		holder.cancelView.setOnClickListener(new DeleteClick(this,position,item));
		holder.shareView.setOnClickListener(new ShareClick(this,position,item));
		holder.commentIcon.setOnClickListener(new CommentClick(this,position,item));
		holder.userInfoContainer.setOnClickListener(new UserInfoClick(this,position,item));
		holder.bottomContainer.setOnClickListener(new BottomBarClick(this,position,item));
		holder.sayView.setOnClickListener(new SayClick(this,position,item));
		holder.labelContainer.setOnClickListener(new LabelClick(this,position,item));
		// The like listener also receives the holder, so it gets this row's views. It and the
		// avatar listener take item before position, unlike the listeners above.
		holder.likeIcon.setOnClickListener(new LikeClick(this,item,holder,position));
		holder.avatarView.setOnClickListener(new AvatarClick(this,item,position));
		
		// Label taps are passed to LabelItemClick, which receives the adapter.
		holder.labelGrid.setOnItemClickListener(new LabelItemClick(this));

		// The same row object is returned whether it was inflated or recycled, and its holder
		// stays in the tag for the next reuse.
		return convertView;
	}

	/**
	 * Builds the pager's input from this item only. The bigImage of every image goes into
	 * "image_urls" in list order, and position is passed as "image_index", so it must index
	 * item.images; for example, 2 opens at the third image. An empty images list still starts the
	 * activity, with an empty URL list.
	 */
	public void openImagePager(int position, DynamicItem item) {
		Intent intent = new Intent(context, ImagePagerActivity.class);

		ArrayList<String> image_urls = new ArrayList<String>();
		// Full-size URLs, unlike the middleImage the tiles display.
		for (ImageInfo path : item.images) {
			image_urls.add(path.bigImage);
		}
		intent.putExtra("image_urls", image_urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Replaces the single stored listener, and passing null clears it.
	 */
	public void setListener(DynamicItemListener listener) {
		this.listener = listener;
	}

}
