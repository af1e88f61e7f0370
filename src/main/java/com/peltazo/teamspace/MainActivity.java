/*
 * Runs the app's main screen: a bottom bar of five tabs, a content area that swaps the home,
 * search, news, mine and login pages, and a drag-open side column built from a tag tree. onCreate
 * wires the views and picks the first page from a first-run preference or the launch intent's
 * "TO_MAIN_POIN" extra. It then starts background tasks, while public callbacks such as
 * showSideColumn, saveAppConfig, applyNoticeCounts and onUserInfoLoaded take data into the screen.
 * Each tab press runs a select*Tab method to highlight the icons and then showTab to run the
 * fragment transaction. onActivityResult refreshes the news badges and drives the pick, crop and
 * upload chain for the header background.
 */
package com.peltazo.teamspace;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.home.HomeFragment;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.MineFragment;
import com.peltazo.teamspace.mine.result.UserInfoResult;
import com.peltazo.teamspace.mine.task.SyncConfigTask;
import com.peltazo.teamspace.mine.task.UserConfigTask;
import com.peltazo.teamspace.mine.task.VersionCheckTask;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.AppConfigResponse;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UpgradeInfo;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.news.NewsFragment;
import com.peltazo.teamspace.news.task.MessageListTask;
import com.peltazo.teamspace.search.SearchFragment;
import com.peltazo.teamspace.search.WebViewActivity;
import com.peltazo.teamspace.search.bean.DreamTagNode;
import com.peltazo.teamspace.search.remote.SideColumnTask;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.ImageLoaderHelper;
import com.peltazo.teamspace.util.ImageUtils;
import com.peltazo.teamspace.util.ScreenUtils;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.view.DragLayout;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BackHandledHost {

    // 0：正常网络，1：wap网络
    public static int networkType = 0;

    /**
     * Set at the start of onCreate and cleared in onDestroy, so code reading this static field
     * gets null once the activity is gone.
     */
    public static MainActivity instance = null;

    /**
     * Assigned in onCreate before the first navigateTo call there, which showTab depends on.
     */
    private FragmentManager fragmentManager;

    // 底部菜单按钮
    RelativeLayout homeTab, searchTab, cameraTab, msgTab, centerTab;

    // 底部点(显示当前页面)
    LinearLayout homeShowLayout;

    ImageView homeIcon, searchIcon, cameraTabIcon, msgIcon, centerIcon;
    /**
     * Static, and reassigned each time showCameraDialog builds a new dialog.
     */
    private static ImageView cameraOption1, cameraOption2;
    private LinearLayout dialogContents;

    TextView msgCountView;

    public SearchFragment searchFragment;
    /**
     * homeFragment and searchFragment are created once and then only shown or hidden, while
     * newsFragment, mineFragment and loginFragment get a new instance on every showTab visit.
     */
    public Fragment homeFragment, newsFragment, loginFragment, mineFragment;

    private ListView sideColumnList;
    private SideColumnAdapter sideColumnAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    // Dialog
    Dialog cameraDialog;
    /**
     * Holds the same list that showSideColumn copies into the adapter, so onItemClick's row
     * position indexes the same item the row shows.
     */
    private ArrayList<DreamTagNode> sideColumnItems = new ArrayList<DreamTagNode>();

    public Intent launchIntent;
    public static DragLayout dragLayout;
    /**
     * Last "TO_MAIN_POIN" target taken from the launch intent or a new intent; stays "" when none
     * was given.
     */
    public String pendingTarget = "";

    /**
     * Set by request codes 1 and 2 in onActivityResult and read by code 3, so a crop result can
     * only be decoded after one of those has run in this instance.
     */
    private Uri cameraImageUri;

    /**
     * Read from "SP_IS_SHOW_PHOTO" with default true; the first camera tap clears it only in
     * memory, and nothing in this class writes it back.
     */
    private boolean showPhotoGuide = false;
    /**
     * Read from "SP_IS_SHOW_HELP" with default true; onCreate writes false back, so later launches
     * skip the first-run path unless that preference is cleared.
     */
    private boolean showHelp = false;

    /**
     * Set by a fragment through registerBackFragment, and onBackPressed offers it the back press
     * first.
     */
    private BackHandledFragment backFragment;

    /**
     * Passed to the application in onCreate through setTeamHandler.
     */
    private Handler mainHandler = new MainMessageHandler(MainActivity.this);

    /**
     * Holds the dialog from showUpgradeDialog; it stays null when no upgrade URL was given.
     */
    Dialog upgradeDialog = null;

    /**
     * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy; the two
     * calls must stay paired, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    BroadcastReceiver networkReceiver = new NetworkChangeReceiver(
            MainActivity.this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before any task below is started, so MainActivity.instance is already non-null
        // when they run.
        instance = this;

        ActivityStack.register(this, this.getClass().getName());

        setContentView(R.layout.main_activity_layout);

        // after load success, before finish this page;
        ActivityStack.finishActivity("com.peltazo.teamspace.BeforeMainActivity");

        // The welcome video copy runs on a plain worker thread, and only when external storage is
        // mounted; otherwise nothing is copied on this launch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            new Thread(new WelcomeVideoCopier(MainActivity.this)).start();

        // 友盟统计
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        MobclickAgent.openActivityDurationTrack(false);
        // The session continuation window is 50 seconds, that is 50 * 1000 = 50,000 ms, written
        // with a long literal.
        MobclickAgent.setSessionContinueMillis(50 * 1000l);

        MobclickAgent.setCatchUncaughtExceptions(true);
        // 当需要重新更新，请使用下面的API调用。
        MobclickAgent.updateOnlineConfig(this);

        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        dragLayout = (DragLayout) findViewById(R.id.dl_layout);
        dragLayout.setDragListener(new DragListenerAdapter(this));
        ((MyApplication) getApplication()).setTeamHandler(mainHandler);
        // Kept so the "TO_MAIN_POIN" extra can be read below and later.
        launchIntent = getIntent();

        fragmentManager = getSupportFragmentManager();
        Display display = getWindowManager().getDefaultDisplay();
        // Each of the five tabs gets one fifth of the display width; on a 1080-pixel-wide screen
        // that is 216 pixels, and integer division drops any remainder, so 1084 / 5 is also 216.
        int width = display.getWidth() / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // 底部菜单按钮
        homeTab = (RelativeLayout) findViewById(R.id.rl_main_home);
        searchTab = (RelativeLayout) findViewById(R.id.rl_main_search);
        cameraTab = (RelativeLayout) findViewById(R.id.rl_main_camena);
        msgTab = (RelativeLayout) findViewById(R.id.rl_main_msg);
        centerTab = (RelativeLayout) findViewById(R.id.rl_main_center);

        // 底部点(显示当前页面)
        homeShowLayout = (LinearLayout) findViewById(R.id.home_rl_show);

        homeIcon = (ImageView) findViewById(R.id.bt_main_home);
        searchIcon = (ImageView) findViewById(R.id.bt_main_search);
        cameraTabIcon = (ImageView) findViewById(R.id.bt_main_camena);
        msgIcon = (ImageView) findViewById(R.id.bt_main_msg);
        centerIcon = (ImageView) findViewById(R.id.bt_main_center);

        sideColumnList = (ListView) findViewById(R.id.lvSideColumn);
        sideColumnList.setOnItemClickListener(this);

        homeTab.setLayoutParams(params);
        searchTab.setLayoutParams(params);
        cameraTab.setLayoutParams(params);
        msgTab.setLayoutParams(params);
        centerTab.setLayoutParams(params);

        msgCountView = (TextView) findViewById(R.id.tv_main_msg_count);

        SharedPreferences sp = getSharedPreferences("MY_SP", Context.MODE_PRIVATE);

        // The first-run flag is checked before the intent extra, so on first run the search tab
        // opens even when the launch intent names another target.
        showHelp = sp.getBoolean("SP_IS_SHOW_HELP", true);

        if (showHelp)
            navigateTo("TO_MAIN_POIN_SHERCH");
        else if (launchIntent.hasExtra("TO_MAIN_POIN")) {
            pendingTarget = launchIntent.getStringExtra("TO_MAIN_POIN");
            navigateTo(pendingTarget);
        } else
            navigateTo("TO_MAIN_POIN_HOME");

        showPhotoGuide = sp.getBoolean("SP_IS_SHOW_PHOTO", true);

        // The help flag is written false right after the first navigation, and commit() writes
        // synchronously, so a relaunch sees false.
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("SP_IS_SHOW_HELP", false);
        editor.commit();

        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();

        // Three background tasks start here without blocking onCreate; phoneSize is filled in
        // before the config object is handed to SyncConfigTask.
        new SideColumnTask(this).execute();

        AppConfigResponse config = new AppConfigResponse();
        config.phoneSize = ScreenUtils.getScreenSize(this);
        new SyncConfigTask(this).execute(config);
        new VersionCheckTask(this, false).execute();
        // setPackage limits the service intent to this app's package; onResume starts the same
        // service again.
        MainActivity.this.startService(new Intent("HeartBeatService").setPackage(getPackageName()));

        // The first-run guide opens only after the tab has been chosen, and the push-up transition
        // is applied to it.
        if (showHelp) {
            showHelp = false;
            startActivity(new Intent(appContext, NewUserHomeFristActivity.class));
            ((Activity) appContext).overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟统计初始化
        MobclickAgent.onResume(appContext);

        // Starting a service that is already running delivers another start request instead of
        // creating a second instance, so this runs on every resume.
        MainActivity.this.startService(new Intent("HeartBeatService").setPackage(getPackageName()));

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(appContext);

    }

    @Override
    protected void onNewIntent(Intent data) {

        // Only intents that carry the extra change the page; any other intent leaves the current
        // tab as it is.
        if (data.hasExtra("TO_MAIN_POIN")) {
            pendingTarget = data.getStringExtra("TO_MAIN_POIN");
            navigateTo(pendingTarget);
        }

        super.onNewIntent(data);
    }

    /**
     * Only message code 1178 is handled. The badge hides when MyApplication.counterI plus msg.arg2
     * is exactly 0: 0 + 0 hides it, while 2 + 0 or 0 + 3 shows it. The badge text is not set here.
     */
    public void updateMessageCount(Message msg) {

        switch (msg.what) {

            case 1178:

                if (MyApplication.counterI + msg.arg2 == 0)
                    msgCountView.setVisibility(View.GONE);
                else
                    msgCountView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    public void showUpgradeDialog(UpgradeInfo info) {
        // Without a download URL no dialog appears and upgradeDialog keeps its earlier value.
        if (!TextUtils.isEmpty(info.url))
            upgradeDialog = DialogHelper.showUpdateDialog(appContext, "升级提示",
                    info.updateContent, "取消", "升级", new UpgradeClickListener(this, info));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        TextView dcount;

        // Codes 12 and 13 are handled whatever the result code. A missing intent or a missing
        // "count" reads as 0 and hides the badge, while a count of 5 shows "5". findViewById
        // returns null when no view with that id is attached, and then the badge update is
        // skipped. The message list is refreshed in either case.
        if (requestCode == 12) {
            int count = intent != null ? intent.getIntExtra("count", 0) : 0;
            dcount = (TextView) findViewById(R.id.news_dynamic_count);
            if (dcount != null) {
                if (count == 0) {
                    dcount.setVisibility(View.GONE);
                    dcount.refreshDrawableState();
                } else {
                    dcount.setVisibility(View.VISIBLE);
                    dcount.setText(String.valueOf(count));
                }
            }
            new MessageListTask(MainActivity.this, false).execute();
        } else if (requestCode == 13) {
            int count = intent != null ? intent.getIntExtra("count", 0) : 0;
            dcount = (TextView) findViewById(R.id.news_notice_count);
            if (dcount != null) {
                if (count == 0) {
                    dcount.setVisibility(View.GONE);
                    dcount.refreshDrawableState();
                } else {
                    dcount.setVisibility(View.VISIBLE);
                    dcount.setText(String.valueOf(count));
                }
            }

            new MessageListTask(MainActivity.this, false).execute();
        }

        // The pick and crop chain runs only on RESULT_OK: codes 1 and 2 set cameraImageUri and
        // start a crop, and code 3 uses it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    cameraImageUri = null;
                    // Code 1 takes the photo from the fixed temp file in AppConfig.photoDir, not
                    // from the result intent.
                    cameraImageUri = Uri.fromFile(new File(AppConfig.photoDir,
                            AppConfig.userBgTempName));
                    ImageUtils.cropImage(this, cameraImageUri, 2);
                    break;
                case 2:
                    // Code 2 takes the picked image's URI from the intent data; a null intent
                    // leaves cameraImageUri as it was.
                    if (intent != null) {
                        cameraImageUri = null;
                        cameraImageUri = intent.getData();
                        ImageUtils.cropImage(this, cameraImageUri, 2);
                    }
                    break;
                case 3:
                    if (intent != null) {
                        // Decodes from cameraImageUri, not from the result intent, so it relies on
                        // the URI set earlier by code 1 or 2; the intent only has to be non-null.
                        // The bitmap is then saved, shown in the header if that view exists, and
                        // sent as update type 7.
                        Bitmap cropImage = ImageUtils.decodeBitmap(cameraImageUri, this);
                        ImageUtils.saveBitmap(cropImage, 2);
                        ImageView heardIamge = (ImageView) findViewById(R.id.mian_iv_heard_bg);
                        if (heardIamge != null)
                            heardIamge.setImageBitmap(cropImage);
                        updateUserConfig(7);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds a UserBean whose backPic joins AppConfig.photoDir and the crop file name with no
     * separator added, tags it with the given update type (onActivityResult passes 7), and sends
     * it through UserConfigTask.
     */
    public void updateUserConfig(int action) {
        UserBean user = new UserBean();
        user.backPic = AppConfig.photoDir + AppConfig.userBgCropTempName;
        user.updateType = action;
        new UserConfigTask(this).execute(user);
    }

    /**
     * 数据装载事件
     */
    public void onUserInfoLoaded(UserInfoResult result) {
        // Replaces the cached user and saves the whole login info before the header image is
        // redrawn.
        BaseActivity.loginInfo.user = result.user;
        SessionUtils.saveLoginInfo(true, BaseActivity.loginInfo);
        ImageView heardIamge = (ImageView) findViewById(R.id.mian_iv_heard_bg);
        // An empty backPic falls back to showing the avatar in the header background.
        if ("".equals(BaseActivity.loginInfo.user.backPic))
            MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.userIcon,
                    heardIamge, MyApplication.getImageOptions());
        else
            MyApplication.imageLoader.displayImage(BaseActivity.loginInfo.user.backPic,
                    heardIamge, MyApplication.getImageOptions());
        // onResume is called directly here, so the analytics resume hook and the heartbeat service
        // start run again.
        onResume();
    }

    public void applyNoticeCounts(NoticeParser noticeParser) {

        TextView dcount;

        // A non-empty alert list forwards only its first element along with the total count, so
        // three alerts still send just alertMessages.get(0); an empty list sends null instead.
        if (noticeParser.notices.alertMessages.size() == 1 || noticeParser.notices.alertMessages.size() > 1)
            MyApplication.sendTeamMessage(
                    0,
                    noticeParser.notices.messageAreaCount,
                    noticeParser.notices.alertMessages
                            .get(0));
        else
            MyApplication.sendTeamMessage(
                    0,
                    noticeParser.notices.messageAreaCount, (AlertMessage) null);

        // The area 1 count drives the dynamic badge and the area 2 count drives the notice badge.
        // 0 hides a badge and any other value is shown as text, so 4 shows "4". Unlike
        // onActivityResult, no message list refresh is started here.
        dcount = (TextView) findViewById(R.id.news_dynamic_count);
        if (dcount != null) {
            if (noticeParser.notices.messageArea1Count == 0) {
                dcount.setVisibility(View.GONE);
            } else {
                int count = noticeParser.notices.messageArea1Count;
                dcount.setVisibility(View.VISIBLE);
                dcount.setText(String.valueOf(count));
            }
        }
        dcount = (TextView) findViewById(R.id.news_notice_count);
        if (dcount != null) {
            if (noticeParser.notices.messageArea2Count == 0) {
                dcount.setVisibility(View.GONE);
            } else {
                int count = noticeParser.notices.messageArea2Count;
                dcount.setVisibility(View.VISIBLE);
                dcount.setText(String.valueOf(count));
            }
        }
    }

    // 保存本地数据 登录信息
    public void saveAppConfig(AppConfigResponse config) {

        SharedPreferences memberInfo = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);

        // The session is rebuilt from the saved login preferences, with "" and 0 as defaults. Only
        // user comes from the server config.
        UserSession currentLoginInfo = new UserSession(
                memberInfo.getString("SP_LOGIN_BINDINGPHONE", ""),
                memberInfo.getInt("SP_LOGIN_MEMBERNO", 0),
                memberInfo.getString("SP_LOGIN_PASSWORD", ""),
                memberInfo.getString("SP_LOGIN_TOKEN", ""));
        currentLoginInfo.user = config.user;

        // The new session replaces BaseActivity.loginInfo before it is saved, so later reads of
        // that static field see the refreshed user.
        BaseActivity.loginInfo = currentLoginInfo;
        SessionUtils.saveLoginInfo(true, currentLoginInfo);

        // The splash screen, callback, client id, client secret and server time go into "MY_SP",
        // the same file that holds the first-run flags; commit() blocks until they are written.
        SharedPreferences sp = getSharedPreferences("MY_SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SP_SPLASHSCREEN", config.splashScreen);
        editor.putString("SP_SINACALLBACK", config.sinaCallback);
        editor.putString("SP_SINACLIENTID", config.sinaClientId);
        editor.putString("SP_SINACLIENTSECRET", config.sinaClientSecret);
        editor.putLong("SP_SERVER_TIME", config.serverTime);

        editor.commit();

    }

    /**
     * Maps a target string to a tab. An unknown string changes nothing, and target must not be
     * null because equals is called on it. "TO_MAIN_POIN_MINE" highlights the center tab either
     * way, but shows the mine page only when logged in and the login page otherwise.
     */
    public void navigateTo(String target) {
        if (target.equals("TO_MAIN_POIN_HOME")) {
            selectHomeTab();
            showTab(0);
        } else if (target.equals("TO_MAIN_POIN_SHERCH")) {
            selectSearchTab();
            showTab(1);
        } else if (target.equals("TO_MAIN_POIN_NOTICE")) {
            selectMsgTab();
            showTab(2);
        } else if (target.equals("TO_MAIN_POIN_MINE")) {
            if (isLoggedIn()) {
                selectCenterTab();
                showTab(3);
            } else {
                selectCenterTab();
                showTab(4);
            }
        }
    }

    /**
     * hideAllFragments runs first, so after the commit only the page chosen below is visible.
     */
    private void showTab(int index) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);

        // Every case except the login page (4) closes the drag layout; an index outside 0 to 4
        // commits a transaction that only hides pages.
        switch (index) {

            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                dragLayout.close(false);
                break;

            case 1:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    transaction.add(R.id.content, searchFragment);
                } else {
                    transaction.show(searchFragment);
                }
                dragLayout.close(false);
                break;

            case 2:
                // News, mine and login create a new fragment on every call, so their content is
                // rebuilt each time.
                // The news copy before leaves, so the badges are found in the one shown.
                if (newsFragment != null) {
                    transaction.remove(newsFragment);
                }
                // The old news copy is removed in the same transaction, so the badge views looked
                // up by id belong to the page being shown.
                newsFragment = new NewsFragment();
                transaction.add(R.id.content, newsFragment);
                dragLayout.close(false);
                break;

            case 3:
                if (mineFragment != null) {
                    transaction.remove(mineFragment);
                }
                mineFragment = new MineFragment();
                transaction.add(R.id.content, mineFragment);
                dragLayout.close(false);
                break;

            case 4:
                if (loginFragment != null) {
                    transaction.remove(loginFragment);
                }
                loginFragment = new LoginFragment();
                transaction.add(R.id.content, loginFragment);
                break;
        }

        // commit() schedules the transaction to run later on the main thread; it does not run it
        // at once.
        transaction.commit();
    }

    public void mainOnClick(View v) {
        switch (v.getId()) {
            // 首页按钮
            case R.id.rl_main_home:
                selectHomeTab();
                showTab(0);
                break;
            case R.id.rl_main_search:
                selectSearchTab();
                showTab(1);
                break;
            // The camera tab changes no highlight and no page: it resets its own icon and opens
            // the bottom dialog, and on the first tap in this instance it also opens the photo
            // guide.
            case R.id.rl_main_camena:
                cameraTabIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.main_camena));
                showCameraDialog();

                if (showPhotoGuide) {
                    showPhotoGuide = false;
                    startActivity(new Intent(appContext,
                            newUserPhotoFirstActivity.class));
                    ((Activity) appContext).overridePendingTransition(
                            R.anim.push_up_in, R.anim.push_up_out);
                }

                break;
            // A logged-out user gets LodingActivity with a "TO_LODING_POIN" extra instead of a tab
            // switch, so this tap never shows the news page to a logged-out user.
            case R.id.rl_main_msg:
                if (isLoggedIn()) {
                    selectMsgTab();
                    showTab(2);
                } else {
                    Intent intent = new Intent(appContext, LodingActivity.class);
                    intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                    appContext.startActivity(intent);
                    ((Activity) appContext).overridePendingTransition(
                            R.anim.push_up_in, R.anim.push_up_out);
                }
                break;
            case R.id.rl_main_center:
                // The center tab is highlighted in both cases; only the page depends on login
                // state.
                selectCenterTab();
                if (isLoggedIn()) {
                    showTab(3);
                } else {
                    showTab(4);
                }
                break;

            // These two ids set the static MyApplication.mode to 1 or 2 before AlbumActivity
            // opens.
            case R.id.home_iv_show:
                MyApplication.mode = 1;
                startActivity(new Intent(this, AlbumActivity.class));
                break;
            case R.id.home_iv_show2:
                MyApplication.mode = 2;
                startActivity(new Intent(this, AlbumActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only fragments already created are hidden; a null field means that page was never added.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (loginFragment != null) {
            transaction.hide(loginFragment);
        }

    }

    /**
     * Each select*Tab sets one icon to its "_true" drawable and the other four to plain ones; the
     * camera icon stays plain in all four methods.
     */
    public void selectHomeTab() {
        homeIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_home_true));
        searchIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_search));
        cameraTabIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_camena));
        msgIcon
                .setImageDrawable(getResources().getDrawable(R.drawable.main_msg));
        centerIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_center));
    }

    public void selectSearchTab() {
        homeIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_home));
        searchIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_search_true));
        cameraTabIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_camena));
        msgIcon
                .setImageDrawable(getResources().getDrawable(R.drawable.main_msg));
        centerIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_center));
    }

    public void selectMsgTab() {
        homeIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_home));
        searchIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_search));
        cameraTabIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_camena));
        msgIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_msg_true));
        centerIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_center));
    }

    public void selectCenterTab() {
        homeIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_home));
        searchIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_search));
        cameraTabIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_camena));
        msgIcon
                .setImageDrawable(getResources().getDrawable(R.drawable.main_msg));
        centerIcon.setImageDrawable(getResources().getDrawable(
                R.drawable.main_center_true));
    }

    /**
     * 显示底部dialog
     */
    public void showCameraDialog() {

        // A new Dialog is built on every call, and it replaces the one held in cameraDialog.
        cameraDialog = new Dialog(MainActivity.this, R.style.photo_dialog);
        cameraDialog.setContentView(R.layout.home_botton_camera_layout);

        Window window = cameraDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) appContext).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // The window wraps its content and is anchored to the bottom of the screen, with a bottom
        // scale style for its animations.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogBottomTransScaleStyle);

        dialogContents = (LinearLayout) cameraDialog
                .findViewById(R.id.ly_conents);

        // A tap on the content area runs UpgradeDismissListener, while each of the two options
        // below gets its own listener.
        dialogContents.setOnClickListener(new UpgradeDismissListener(this));

        cameraOption1 = (ImageView) cameraDialog
                .findViewById(R.id.home_iv_camera);
        cameraOption2 = (ImageView) cameraDialog
                .findViewById(R.id.home_iv_camera2);

        cameraOption1.setOnClickListener(new AlbumClickListener(this));
        cameraOption2.setOnClickListener(new DraftClickListener(this));

        cameraDialog.show();
    }

    /**
     * Only the mobile network is checked: extra info equal to "cmwap" gives 1, and anything else
     * gives 0, including no mobile network. The result is also stored in the static networkType.
     */
    public int detectNetworkType() {

        NetworkInfo mNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mNetworkInfo != null && "cmwap".equals(mNetworkInfo.getExtraInfo()))
            networkType = 1;
        else
            networkType = 0;

        return networkType;
    }

    public void showSideColumn(DreamTagNode dreamTag) {

        // A null node or a node with no children is ignored, and the old list stays. Otherwise the
        // node's label is loaded in the background as the drag layout background, and a new
        // adapter gets a copy of the children.
        if (dreamTag != null && dreamTag.children.size() > 0) {
            new ImageLoadTask().execute(dreamTag.label);

            sideColumnAdapter = new SideColumnAdapter(MainActivity.this);

            sideColumnList.setAdapter(sideColumnAdapter);
            sideColumnAdapter.setItems(dreamTag.children);

            sideColumnItems = dreamTag.children;
        }
    }

    /**
     * Opens the clicked row in WebViewActivity, passed as "js_data" JSON. The row's word becomes
     * "title" and its title field becomes "url", each escaped by JSONObject.quote, so a word Sky
     * gives "title":"Sky". The drag layout closes even when the list is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // browser
        if (sideColumnItems.size() > 0) {

            SharedPreferences memberInfo = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);

            String token = memberInfo.getString("SP_LOGIN_TOKEN", "");

            //处理 main url;

            String data = "{\"title\":" + JSONObject.quote(sideColumnItems.get(position).word) + ",\"url\":" + JSONObject.quote(sideColumnItems.get(position).title) + ",\"rightButton\":{},\"params\":{}}";


            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("js_data", data);
            this.startActivity(intent);
        }

        dragLayout.close();
    }

    @Override
    public void registerBackFragment(BackHandledFragment backHandledFragment) {
        // Keeps only the most recently registered fragment.
        backFragment = backHandledFragment;
    }

    /**
     * The registered fragment gets the back press first. If there is none, or it returns false,
     * the back stack is popped, or the app exits through SessionUtils when the stack is empty; the
     * transactions in showTab never add to the back stack.
     */
    @Override
    public void onBackPressed() {
        if (backFragment == null || !backFragment.handleBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                SessionUtils.exitApp(this);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Rows for the side column list. setItems copies the given list into the adapter's own list,
     * so later changes to the caller's list are not seen here.
     */
    class SideColumnAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<DreamTagNode> items = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        public SideColumnAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public DreamTagNode getItemAt(int index) {
            return this.items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(ArrayList<DreamTagNode> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view's tag, which avoids repeated
         * findViewById calls. The icon URL comes from the tag field, the title from word and the
         * description from picUrl.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_listview_sidecolumn, null);

                viewHolder = new ViewHolder();
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ivSideIcon);

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvSideTitle);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.tvSideDes);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            (MainActivity.this).imageLoader.displayImage(this.items.get(position).tag, viewHolder.iconView, MainActivity.this.displayOptions);

            viewHolder.titleView.setText(this.items.get(position).word);
            viewHolder.descView.setText(this.items.get(position).picUrl);

            return convertView;
        }

        class ViewHolder {
            private ImageView iconView;
            private TextView titleView;
            private TextView descView;
        }
    }

    /**
     * Loads one image URL with loadImageSync off the main thread, then sets the bitmap as the drag
     * layout background on the main thread. No parameters or a null bitmap leave the background
     * unchanged.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            this.applyBackground(result);
        }

        protected Bitmap loadImage(String... params) {
            if (params != null && params.length > 0)
                return MainActivity.this.imageLoader.loadImageSync(params[0], MainActivity.this.displayOptions);
            else
                return null;
        }

        protected void applyBackground(Bitmap result) {
            super.onPostExecute(result);
            if (result != null)
                dragLayout.setBackgroundDrawable(new BitmapDrawable(result));
        }
    }
}
