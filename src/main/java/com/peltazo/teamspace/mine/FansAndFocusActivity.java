/*
 * This activity shows either the signed-in user's fans or the users they follow, based on the
 * "TO_FANS_OR_FOCUS_POINT" extra. Before the list loads, onCreate looks up a cached JSON response
 * keyed by user id, version name and a URL with its scheme removed. If that entry exists, it
 * renders the list at once through showFans or showFocus, then posts a runnable to the root view.
 * Both show methods install a new adapter with this activity as its action listener. onFollow
 * stores the tapped row in selectedPosition, which updateFollowState later reads to flip that
 * row's follow flag.
 */
package com.peltazo.teamspace.mine;

import android.content.Intent;
import android.os.Bundle;

import com.peltazo.teamspace.ActivityStack;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.AllRequestCache;
import com.peltazo.teamspace.customview.CustomListView;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.mine.adapter.FansFocusAdapter;
import com.peltazo.teamspace.mine.result.UserListResult;
import com.peltazo.teamspace.mine.task.FansListTask;
import com.peltazo.teamspace.mine.task.FavoriteUserTask;
import com.peltazo.teamspace.mine.task.FavoriteUserTask2;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.util.SessionUtils;

/**
 * 我的粉丝、关注的列表
 */
public class FansAndFocusActivity extends BaseActivity implements FansFocusAdapter.OnFansFocusActionListener {

    private TitleBar titleBar;
    public FansFocusAdapter adapter;
    private CustomListView listView;
    private Intent intent;
    private String title = "";
    private String pageType = "";
    private int selectedPosition = 0;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this,this.getClass().getName());
        setContentView(R.layout.fans_and_focus_layout);
        
        intent = getIntent();
        pageType  = intent.getStringExtra("TO_FANS_OR_FOCUS_POINT");
        
        listView = (CustomListView)findViewById(R.id.custom_fans_focus_list);
        // Only the exact value "TO_FANS_POINT" opens the fans page; every other value takes the
        // follow-list branch.
        if(pageType.equals("TO_FANS_POINT")) {
        	
        	title = "我的粉丝";
        	AllRequestCache cache = new AllRequestCache(BaseActivity.getAppContext());
        	//先显示缓存的数据，缓存地址去掉了“http:”前缀
        	RequestRecord result = new RequestRecord();
        	// Without a login the user id is "", so a cache key can still be built and queried.
        	if (BaseActivity.loginInfo != null) {
            	result.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
            } else {
            	result.userId = "";
            }
        	result.versionName = SessionUtils.getVersionName(this);
            result.questTimes = 1;
            // Falls back to an empty id when no user is logged in, like userId above.
            result.sbodyId = BaseActivity.loginInfo != null ? loginInfo.user.userId + "" : "";
            // The cache key drops the first five characters ("http:"), so the stored URL starts
            // with "//"; this matches the key FansListTask writes its entries under.
            result.questUrl = "http://www.app-backend.example/nbsc/fansList.do".substring(5, "http://www.app-backend.example/nbsc/fansList.do".length());
            // A null result means nothing is cached for this key, so the list is not filled here.
            String res = cache.queryRequestJson(result);
            if(res != null) {
            	showFans(FansListTask.parseFans(res, ""));
            }
        
        	// View.post queues the runnable on the UI thread after onCreate returns, so any cached
        	// rows are already on screen when it runs.
        	findViewById(R.id.root_fans_focus).post(new FansLoadRunnable(this));

        
        } else {
        	title = "我的关注";
        	AllRequestCache cache = new AllRequestCache(BaseActivity.getAppContext());
        	//先显示缓存的数据，缓存地址去掉了“http:”前缀
        	RequestRecord result = new RequestRecord();
        	if (BaseActivity.loginInfo != null) {
            	result.userId = String.valueOf(BaseActivity.loginInfo.user.userId);
            } else {
            	result.userId = "";
            }
        	result.versionName = SessionUtils.getVersionName(this);
            result.questTimes = 1;
            result.sbodyId = BaseActivity.loginInfo != null ? loginInfo.user.userId + "" : "";
            // This is the same five-character cut as in the fans branch, so the key starts with
            // "//".
            result.questUrl = "http://api.example/nbsc/getFavoriteUser.do".substring(5, "http://api.example/nbsc/getFavoriteUser.do".length());
            String res = cache.queryRequestJson(result);
            if(res != null) {
            	showFocus(FavoriteUserTask2.parseFavoriteResponse(res, ""));
            }
        	findViewById(R.id.root_fans_focus).post(new FocusLoadRunnable2(this));

        }
         
        // This runs after the branch because the branch sets title; calling it earlier would show
        // an empty title.
        initTitleBar();
    }


    //标题栏设置
    private void initTitleBar()
    {
    	titleBar = (TitleBar)findViewById(R.id.layout_title_bar);
	    titleBar.setup(title, 0, null, null, null, "我", new FansAndFocusBackListener(this), 0, null, null, null);
	       
    }
    
    /**
     * 关注与取消关注操作
     */
    @Override
    public void onFollow(int position, FansBean bean) {
        UserBean user = new UserBean();
        user.userId = bean.userId;
        
        // The position is saved before the task starts so updateFollowState can find the same row.
        selectedPosition = position;
        // The task's third argument is the opposite of the current flag: a followed user gets
        // false, any other user gets true.
        if(bean.ifFavorite){
            
            new FavoriteUserTask(FansAndFocusActivity.this, true, false).execute(user);
        } else {
            new FavoriteUserTask(FansAndFocusActivity.this, true, true).execute(user);
        }
        
    }


    /**
     * 进入该用户的个人首页
     */
    @Override
    public void onUnfollow(int position, FansBean bean) {
        // Despite its name, this opens the tapped user's personal home page and passes the bean as
        // the "FansBean" extra; follow state is not changed.
        Intent intent = new Intent(FansAndFocusActivity.this,PersonalHomePageAcitity.class);
        
        intent.putExtra("FansBean", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each call builds a new adapter, dropping the previous one and its rows; updateFollowState
     * then works on whichever adapter was set last.
     */
    public void showFans(UserListResult result) {
    	
        adapter = new FansFocusAdapter(FansAndFocusActivity.this, result.users);
        adapter.setOnFansFocusActionListener(FansAndFocusActivity.this);
        listView.setAdapter(adapter);
        // The empty-list text is set only when there are no users; a non-empty list leaves it
        // untouched.
        if(result.users.size() < 1) {
        	
        	listView.setEmptyText(R.string.no_fans_text);
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * This matches showFans except that an empty list shows the no_focus_text string.
     */
    public void showFocus(UserListResult result) {

        adapter = new FansFocusAdapter(FansAndFocusActivity.this, result.users);
        adapter.setOnFansFocusActionListener(FansAndFocusActivity.this);
        listView.setAdapter(adapter);
        if(result.users.size() < 1) {
        	
        	listView.setEmptyText(R.string.no_focus_text);
        }
        adapter.notifyDataSetChanged();
    }

	/**
	 * The result argument is ignored. The row at selectedPosition has ifFavorite inverted, is
	 * written back with replaceFan, and the adapter is set again to redraw.
	 */
	public void updateFollowState(UserListResult result) {
		FansBean bean =(FansBean)adapter.getItem(selectedPosition);
		if(bean.ifFavorite) {
			
			bean.ifFavorite = false;
		} else {
			
			bean.ifFavorite = true;
		}
		adapter.replaceFan(selectedPosition, bean);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
}
