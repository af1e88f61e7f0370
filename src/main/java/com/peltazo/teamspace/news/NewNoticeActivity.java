/*
 * Shows the notice list for message area 2 in a pull-to-refresh XListView and returns the latest
 * area-2 count when the screen closes. onCreate first shows a cached copy of page 1, then starts
 * NoticeListTask for the network copy. Both copies go through showNotices, which uses page,
 * refreshing, hasMore and cachedCount to decide whether to replace the list, append to it, or swap
 * a cached page for its network copy. onLoadMore repeats this cache-then-network order for the
 * next page. Rows are bound as in the dynamic screen, except that comment rows say who commented
 * on whom.
 */
package com.peltazo.teamspace.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.RequestCache;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.face.FaceParser;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.news.model.NewsItem;
import com.peltazo.teamspace.news.task.NoticeListTask;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.view.XListView;

import java.util.ArrayList;

public class NewNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener  {

	private TitleBar titleBar;
	private XListView listView;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions, pictureOptions;
	private NoticeAdapter adapter;
	private ArrayList<NewsItem> items = new ArrayList<NewsItem>();
	
	/** 当前请求的页码 */
	private int page = 1;
	/**
	 * Page number used in the cache key; onRefresh and onLoadMore always change it together with
	 * page, so the two stay equal.
	 */
	public int pageIndex = 1;
	/**
	 * True while a cached next page is on screen and its network copy has not yet replaced it;
	 * onLoadMore sets it from whether the cache held that page, and showNotices clears it after
	 * the swap.
	 */
	private boolean hasMore = true;
	/**
	 * Starts true, so the first results replace the list; onLoadMore clears it so later pages
	 * append, and onRefresh sets it again.
	 */
	private boolean refreshing = true;
	/**
	 * Sent back as the "count" extra by the back key and by NoticeCloseListener.
	 */
	int resultCount=0;
	/** Rows of the cached page shown ahead of its network copy. */
	private int cachedCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.register(this, getClass().getName());
		setContentView(R.layout.new_notice_layout);
		initViews();
		
		adapter = new NoticeAdapter();
		listView.setAdapter(adapter);
		
		imageLoader = ImageLoaderHelper.getImageLoader();
		avatarOptions = ImageLoaderHelper.getAvatarOptions();
		pictureOptions = ImageLoaderHelper.getPictureOptions();
		
		//加载缓存数据
		RequestCache requestCache = new RequestCache(getAppContext());
		// The cache key combines the user id (empty when logged out), the app version, page "1",
		// the area id "messageArea_2" and the URL without its first five characters, which is the
		// scheme and colon; onLoadMore builds the same key with the next page number.
		RequestRecord request = new RequestRecord();
		if(loginInfo != null) {
			request.userId = String.valueOf(loginInfo.user.userId);
		} else {
			request.userId = "";
		}
		request.versionName = SessionUtils.getVersionName(this);
		request.questTimes = 1;
		request.questPage = "1";
		request.sbodyId = "messageArea_2";
		request.questUrl = "http://www.app-host.example/nbsc/noticeList.do".substring(5, "http://www.app-host.example/nbsc/noticeList.do".length());
		String cacheStr = requestCache.queryQuestJson(request);
		// A cached page 1 is shown right away with randomAction true; items is still empty, so
		// showNotices replaces the list, and the network result replaces it again.
		if(cacheStr != null) {
			NewsItem data = NoticeListTask.parseNotices(cacheStr, "");
			showNotices(data, true);
		}
		loadNotices();
	}
	
	private void loadNotices() {
		// The task reads page when it starts, so callers must set page before calling here, as
		// onRefresh and onLoadMore do.
		NoticeListTask task = new NoticeListTask(this);
		task.execute(page);
	}
	
	private void initViews() {
		titleBar=(TitleBar) findViewById(R.id.layout_title_bar);
		// The title bar's close button returns resultCount through NoticeCloseListener.
		titleBar.setup("消息", 0, new NoticeCloseListener(this), null, null, null, null, 0, null, null, null);
		
		listView = (XListView) findViewById(R.id.lvNotice);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same "count" result as the title bar close button, then finishes.
		if(keyCode == event.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.putExtra("count", resultCount);
			setResult(RESULT_OK,intent);
			finish();
	    }
		return super.onKeyDown(keyCode,event);
	} 
	
	@Override
	public void onRefresh() {
		// Goes back to page 1 with refreshing set, so the next showNotices replaces the whole
		// list. The pull indicator stops right away, not when the task returns; showNotices stops
		// it again.
		refreshing = true;
		pageIndex = 1;
		page = 1;
		loadNotices();
		stopListLoading();
	}

	@Override
	public void onLoadMore() {
		// Clearing refreshing lets showNotices append. page and pageIndex move together, for
		// example from 2 to 3 on the second load-more.
		refreshing = false;
		page++;
		pageIndex ++;
		
		RequestCache requestCache = new RequestCache(getAppContext());
		RequestRecord request = new RequestRecord();
		if(loginInfo != null) {
			request.userId = String.valueOf(loginInfo.user.userId);
		} else {
			request.userId = "";
		}
		request.versionName = SessionUtils.getVersionName(this);
		request.questTimes = 1;
		request.questPage = String.valueOf(pageIndex);
		request.sbodyId = "messageArea_2";
		request.questUrl = "http://www.app-host.example/nbsc/noticeList.do".substring(5, "http://www.app-host.example/nbsc/noticeList.do".length());
		String cacheStr = requestCache.queryQuestJson(request);
		// A cached copy of this page is appended at once (randomAction true records cachedCount),
		// and hasMore marks it to be replaced by the network copy. Without a cached copy, hasMore
		// is false, so showNotices appends the network result directly.
		if(cacheStr != null) {
			hasMore = true;
			NewsItem data = NoticeListTask.parseNotices(cacheStr, "");
			showNotices(data, true);
		} else {
			hasMore = false;
		}
		loadNotices();
		stopListLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one ahead of items, so position p reads items[p - 1]; the size check
		// ignores taps while the list is empty.
		if(items != null && items.size() > 0) {
			NewsItem news = items.get(position - 1);
			int type = news.type;
			// Types 1, 2 and 5 open the dynamic detail by dynamicId as a string; type 3 opens the
			// followed user's profile from the target fields; type 4 opens the label detail; other
			// types do nothing.
			switch (type) {
			case 1:
			case 2:
			case 5:
				Intent intent = new Intent(this, DynamicDetailAcitity.class);
				intent.putExtra("dynamicId", news.dynamicId + "");
				startActivity(intent);
				break;
			case 3:
				Intent peoIntent = new Intent(this, PersonalHomePageAcitity.class);
				FansBean bean=new FansBean();
				bean.userId=news.targetUserId;
				bean.userIcon=news.targetAvatarUrl;
				bean.userName=news.targetUserName;
				bean.ifFavorite=news.targetRelation;
				peoIntent.putExtra("FansBean", bean);
				startActivity(peoIntent);
				break;
			case 4:
				Intent detailIntent=new Intent(this, LabelDetailActivity.class);
				LabelBean labelBean = new LabelBean();
				labelBean.labelImg = news.labelImageUrl;
				labelBean.labelId = news.labelId;
				labelBean.labelTitle = news.labelName;
				detailIntent.putExtra("label", labelBean);
				startActivity(detailIntent);
				break;
			}
		}
	}
	
	private void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
    /**
     * Holds the five row views, looked up once per inflated row and stored as the row's tag.
     */
    class NoticeViewHolder
    {
        private ImageView avatar, picture;
        private TextView nameText, titleText, timeText;
    }
    
    /**
     * Reads the activity's items field on every call, so when showNotices swaps in a new list, the
     * change shows after notifyDataSetChanged.
     */
    class NoticeAdapter extends BaseAdapter {

    	/**
    	 * NoticeFansClickListener uses this to start the profile screen.
    	 */
    	final NewNoticeActivity activity = NewNoticeActivity.this;
    	NoticeViewHolder holder = null;
    	public NoticeAdapter() {}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row is inflated and searched for its views; a recycled row gets its
			// holder back from its tag.
			if(convertView == null) {
				holder = new NoticeViewHolder();
				convertView = LayoutInflater.from(NewNoticeActivity.this).inflate(R.layout.item_listview_dynamic, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.ivDynamicIcon);
				holder.nameText = (TextView) convertView.findViewById(R.id.tvDynamicName);
				holder.titleText = (TextView) convertView.findViewById(R.id.tvDynamicTitle);
				holder.timeText = (TextView) convertView.findViewById(R.id.tvDynamicTime);
				holder.picture = (ImageView) convertView.findViewById(R.id.ivDynamicPic);
				convertView.setTag(holder);
			} else {
				holder = (NoticeViewHolder) convertView.getTag();
			}
			
			NewsItem item = items.get(position);
			int type = item.type;
			// Removes the author's name from the text, and when the original text is longer than
			// four characters, also a fixed phrase; the result is parsed later, case by case.
			String str = item.text.replace(item.userName, "");
			if(!TextUtils.isEmpty(item.text)) {
				if(item.text.length() > 4) {
					str = str.replace("我关注的", "");
				}
			}
			// Left null until a case parses it, because type 2 adds a prefix before parsing.
			SpannableString spanStr = null;
			switch (type) {
			case 1://首页赞详情
				holder.titleText.setText("❤喜欢了照片");
				imageLoader.displayImage(item.pictureUrl, holder.picture, pictureOptions);
				break;
			case 2://首页评论详情
				// When the item's userId equals the logged-in user's, the text starts with a
				// prefix saying the user commented; otherwise it starts with one saying someone
				// commented on the user. A logged-out session always gets the second prefix.
				if(loginInfo != null && item.userId == loginInfo.user.userId){
					spanStr = FaceParser.getInstance().parse(NewNoticeActivity.this, "我评论了"+str);
					holder.titleText.setText(spanStr);
				}else{
					spanStr = FaceParser.getInstance().parse(NewNoticeActivity.this, "评论了我"+str);
					holder.titleText.setText(spanStr);
				}
				imageLoader.displayImage(item.pictureUrl, holder.picture, pictureOptions);
				break;
			// Type 3 shows the target user's avatar with avatar options; types 4 and 5 show the
			// parsed text with the label image or post picture. Other types set neither the title
			// nor the picture.
			case 3://关注
				spanStr = FaceParser.getInstance().parse(NewNoticeActivity.this, str);
				holder.titleText.setText(spanStr);
				imageLoader.displayImage(item.targetAvatarUrl, holder.picture, avatarOptions);
				break;
			case 4://标签
				spanStr = FaceParser.getInstance().parse(NewNoticeActivity.this, str);
				holder.titleText.setText(spanStr);
				imageLoader.displayImage(item.labelImageUrl, holder.picture, pictureOptions);
				break;
			case 5:
				spanStr = FaceParser.getInstance().parse(NewNoticeActivity.this, str);
				holder.titleText.setText(spanStr);
				imageLoader.displayImage(item.pictureUrl, holder.picture, pictureOptions);
				break;

			default:
				break;
			}
			imageLoader.displayImage(item.avatarUrl, holder.avatar, avatarOptions);
			holder.nameText.setText(item.userName);
			holder.timeText.setText(item.time);
			// A new listener on each bind keeps a recycled row's avatar pointing at the item it
			// now shows.
			holder.avatar.setOnClickListener(new NoticeFansClickListener(this, item));
			return convertView;
		}
    }
    
	/**
	 * With a null or empty newsList, only the loading indicators stop. Otherwise the list is
	 * replaced when refreshing, when it is empty, or on page 1. If not, randomAction true appends
	 * a cached page and records its size in cachedCount; randomAction false with hasMore removes
	 * the last cachedCount rows and appends the network copy; anything else just appends. Example:
	 * with 20 rows, a cached page 2 of 20 rows gives 40 rows and cachedCount 20; a network page 2
	 * of 20 rows removes rows 20 to 39 and appends, leaving 40.
	 */
	public void showNotices(NewsItem data, boolean randomAction) {
		if(data.newsList != null && data.newsList.size() > 0) {
			// Keeps messageArea2Count so it can be returned to the caller when this screen closes.
			resultCount = data.notices.messageArea2Count;
			MyApplication.sendTeamMessage(0, data.notices.messageAreaCount,null);
			if(refreshing || items.size() < 1 || page == 1) {
				this.items = data.newsList;
			} else if(randomAction){
				cachedCount = data.newsList.size();
				items.addAll(items.size(), data.newsList);
			}else if(hasMore){
				hasMore = false;
				// Drops the rows of the cached page before adding the network copy.
				items.subList(items.size() - cachedCount, items.size()).clear();
				items.addAll(items.size(), data.newsList);
			}else{
				items.addAll(items.size(), data.newsList);
			}
			adapter.notifyDataSetChanged();
		}
		stopListLoading();
	}
}
