/*
 * Drives the search tab, its "more" screens, the web container with its JavaScript bridge, the
 * side column and the dream editor end to end under Robolectric, against a backend reached through
 * TestSupport. Each test signs a user in, builds the screens, triggers clicks or bridge calls, and
 * asserts on started intents, on view text and on the callback URLs loaded into the WebView.
 * lastStarted, open and callback hold the shared steps: draining the main looper, taking the
 * newest started intent, and parsing the JSON handed back to the page. Words built from
 * System.nanoTime make the searches match only users and posts created in the same run.
 */
package com.peltazo.teamspace.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.PersonalHomePageAcitity;
import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.search.remote.DreamDetailTask;
import com.peltazo.teamspace.util.DialogHelper;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The search tab, its "more" lists, the web container with its bridge and offline cache, the side column and the dream editor. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private static final String BASE = "http://www.app.example/nbsc/";
    /**
     * Lives on a different host from BASE; the side column opens the BASE copy of this page
     * instead.
     */
    private static final String DREAM_LIST = "http://www.appsite.example/nbsc/html/dream_list.html";

    /** The last activity the app asked to start (the ones before it are dropped). */
    private static Intent lastStarted() {
        // Idling first runs work that was posted to the main thread, such as starts from bridge
        // calls. Clearing afterwards makes the next call return null unless something new was
        // started, which the refusal checks rely on.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = app.getNextStartedActivity();
        app.clearNextStartedActivities();
        return last;
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = lastStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the full create-to-resume lifecycle with the app's own intent, so the extras
        // it passed reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the page callback the app loads back into the WebView and returns the body handed to it. */
    private static JSONObject callback(final WebView view, String function) throws Exception {
        final String prefix = "javascript: " + function + "(";
        // The app answers a bridge call by loading "javascript: fn(arg)". The poll waits until the
        // WebView's last URL carries that prefix.
        TestSupport.waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(view).getLastLoadedUrl();
        // Cuts off the prefix and the closing parenthesis. nextValue reads the argument as a
        // quoted JSON string, and that string is then parsed as an object. For example,
        // showUsers("{\"list\":[]}") yields an object with a list, and an unquoted argument would
        // fail the String cast.
        return new JSONObject((String) new JSONTokener(url.substring(prefix.length(), url.length() - 1)).nextValue());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchTabFindsUserAndLabelAndServesItsPage() throws Exception {
        // The user is named "找" plus this word, so searching for the word matches exactly one
        // user, as the count of 1 below requires.
        String word = "寻" + System.nanoTime();
        int userId = TestSupport.signIn("找" + word).user.userId;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SearchFragment tab = main.searchFragment;
        assertEquals("http://www.appsite.example/nbsc/html/home.html", shadowOf(tab.webView).getLastLoadedUrl());

        tab.searchInput.setText(word);
        TestSupport.waitFor(() -> SearchFragment.userListView.getChildCount() == 1);
        View row = SearchFragment.userListView.getChildAt(0);
        assertEquals("找" + word, text(row, R.id.tv_search_user_name));
        // Only a user matched, so the label section stays hidden.
        assertEquals(View.GONE, tab.labelResultLayout.getVisibility());
        row.performClick();
        Intent home = lastStarted();
        assertEquals(PersonalHomePageAcitity.class.getName(), home.getComponent().getClassName());
        assertEquals(userId, ((FansBean) home.getSerializableExtra("FansBean")).userId);

        // "摄影" matches a label rather than a user, which shows the label section. Its first row
        // carries label id 3 in the backend's data.
        tab.searchInput.setText("摄影");
        TestSupport.waitFor(() -> tab.labelResultLayout.getVisibility() == View.VISIBLE);
        row = SearchFragment.labelListView.getChildAt(0);
        assertEquals("摄影", text(row, R.id.search_iv_laber_mane));
        row.performClick();
        assertEquals(3, ((LabelBean) lastStarted().getSerializableExtra("label")).labelId);

        // the tab's page asks for its data and opens a page through the bridge
        SearchFragment.JsBridge page = (SearchFragment.JsBridge) shadowOf(tab.webView).getJavascriptInterface("Android");
        // Calls the bridge object directly, as page script would. The answer comes back through
        // the named function showUsers.
        page.getData(BASE + "recommendUser.do", "GET", "{\"page\":\"1\",\"size\":\"10\"}", "showUsers");
        assertTrue(callback(tab.webView, "showUsers").has("list"));
        String pageData = "{\"title\":\"梦想清单\",\"url\":\"" + DREAM_LIST + "\",\"rightButton\":{},\"params\":{}}";
        // method names the screen to start, and data is passed along as page JSON. The container
        // takes its title and URL from that JSON.
        page.openWindow(new JSONObject().put("method", WebViewActivity.class.getName()).put("data", pageData).toString());
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals("梦想清单", web.title.getText().toString());
        assertEquals(DREAM_LIST, shadowOf(web.webView).getLastLoadedUrl());
        // a screen that takes no page data is not opened from the page
        page.openWindow(new JSONObject().put("method", MainActivity.class.getName()).put("data", pageData).toString());
        // Naming MainActivity starts nothing, so no intent is pending.
        assertNull(lastStarted());
    }

    @Test
    public void moreRowsOpenTheFullLists() throws Exception {
        String word = "多" + System.nanoTime();
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        for (int i = 0; i < 6; i++) {
            // Six users each post one item whose text holds the word. ids maps each text to its
            // dynamic id so a clicked row can be matched later.
            TestSupport.signIn(word + i);
            String said = "说说 " + word + " " + i;
            ids.put(said, TestSupport.postPhoto(said));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SearchFragment tab = main.searchFragment;
        tab.searchInput.setText(word);
        // Six matches exist, but the tab lists five of each kind and shows the "more" rows.
        TestSupport.waitFor(() -> SearchFragment.contentListView.getChildCount() == 5);
        assertEquals(5, SearchFragment.userListView.getChildCount());
        assertEquals(View.VISIBLE, tab.userMoreLayout.getVisibility());
        assertEquals(View.VISIBLE, tab.contentMoreLayout.getVisibility());

        tab.userMoreLayout.performClick();
        MoreUserActivity users = open(MoreUserActivity.class);
        ViewGroup list = (ViewGroup) users.findViewById(R.id.search_more_user_list);
        // The full list shows all six users.
        assertEquals(6, list.getChildCount());
        list.getChildAt(5).performClick();
        FansBean fans = (FansBean) lastStarted().getSerializableExtra("FansBean");
        // The FansBean extra carries the same name that row displays, so the click uses that row's
        // entry.
        assertEquals(text(list.getChildAt(5), R.id.tv_search_user_name), fans.userName);

        tab.contentMoreLayout.performClick();
        MoreDynamicActivity dynamics = open(MoreDynamicActivity.class);
        list = (ViewGroup) dynamics.findViewById(R.id.search_more_dynamic_list);
        assertEquals(6, list.getChildCount());
        list.getChildAt(5).performClick();
        Intent detail = lastStarted();
        assertEquals(DynamicDetailAcitity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes its dynamicId extra as a string, so the stored int is
        // concatenated with "" before comparing.
        assertEquals(ids.get(text(list.getChildAt(5), R.id.tv_search_content_name_say)) + "", detail.getStringExtra("dynamicId"));

        tab.searchInput.setText("美食");
        TestSupport.waitFor(() -> tab.labelResultLayout.getVisibility() == View.VISIBLE);
        // The label screen is built directly from the tab's label results rather than through a
        // click. Its first row for "美食" has id 2.
        MoreLabelActivity labels = Robolectric.buildActivity(MoreLabelActivity.class,
                new Intent(main, MoreLabelActivity.class).putExtra("labelList", tab.searchResult.labels)).setup().get();
        list = (ViewGroup) labels.findViewById(R.id.search_more_label_list);
        list.getChildAt(0).performClick();
        assertEquals(2, ((LabelBean) lastStarted().getSerializableExtra("label")).labelId);
    }

    @Test
    public void webContainerKeepsItsPagesAndRunsTheRightButtons() throws Exception {
        TestSupport.signIn("网页" + System.nanoTime());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnDream).performClick();
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals(DREAM_LIST, shadowOf(web.webView).getLastLoadedUrl());
        WebViewActivity.JsInterface page = (WebViewActivity.JsInterface) shadowOf(web.webView).getJavascriptInterface("Android");
        // The dream button opened the page with empty params, so getParams returns "{}".
        assertEquals("{}", page.getParams());
        // This container also refuses to start MainActivity from the page.
        page.openWindow(new JSONObject().put("method", MainActivity.class.getName()).put("data", "{}").toString());
        assertNull(lastStarted());

        // edit button: the editor for a result, the page loaded again on OK
        web.rightBtn.performClick();
        Intent edit = lastStarted();
        assertEquals(DreamUploadActivity.class.getName(), edit.getComponent().getClassName());
        // Blanking the page first makes the next check show that the RESULT_OK result loads
        // DREAM_LIST again.
        web.webView.loadUrl("about:blank");
        shadowOf(web).receiveResult(edit, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DREAM_LIST, shadowOf(web.webView).getLastLoadedUrl());

        // a page opened from the page, its share button, and back
        page.loadURL("{\"title\":\"梦想基金\",\"url\":\"" + BASE + "html/dream_wealth.html\",\"params\":{\"fund\":\"1\"},"
                + "\"rightButton\":{\"icon\":1,\"eventType\":2,\"title\":\"一起追梦\",\"content\":\"梦想基金\",\"url\":\"" + BASE + "html/dream_wealth.html\",\"rightButton\":{}}}");
        // Idling lets the page change requested through loadURL take effect before its title and
        // params are read. getParams then returns the new page's params.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("梦想基金", web.title.getText().toString());
        assertEquals("{\"fund\":\"1\"}", page.getParams());
        web.rightBtn.performClick();
        // Tapping this row of the share dialog sends through the Wechat platform, whose share
        // params then carry the button's title.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_customer_phonenotv1).performClick();
        assertEquals("一起追梦", ShareSDK.getPlatform(web, Wechat.NAME).getShareParams().getTitle());
        // Back returns to the previous page inside the same container and restores its title and
        // URL.
        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("梦想清单", web.title.getText().toString());
        assertEquals(DREAM_LIST, shadowOf(web.webView).getLastLoadedUrl());

        // callPhone starts an intent whose data is a tel: URI of the given number.
        page.callPhone("10086");
        assertEquals("tel:10086", lastStarted().getData().toString());

        // chat room button: connects to IM on the first tap, opens the label's room on the next
        page.loadURL("{\"title\":\"旅行\",\"url\":\"" + DREAM_LIST + "\",\"params\":{},"
                + "\"rightButton\":{\"icon\":3,\"eventType\":3,\"params\":{\"labelId\":\"1\",\"labelTitle\":\"旅行\"},\"rightButton\":{}}}");
        // This page's button carries labelId 1. Its first tap connects IM, and the second opens
        // the chat room whose URI path and targetId come from that label.
        shadowOf(Looper.getMainLooper()).idle();
        web.rightBtn.performClick();
        TestSupport.waitFor(() -> MyApplication.imConnected);
        web.rightBtn.performClick();
        Intent room = lastStarted();
        assertEquals("/conversation/chatroom", room.getData().getPath());
        assertEquals("1", room.getData().getQueryParameter("targetId"));
    }

    @Test
    public void pageDataIsCachedAndServedOfflineButNothingUncached() throws Exception {
        String word = "梦" + System.nanoTime();
        TestSupport.signIn("缓存" + word);
        // Sets the signed-in user's dream word, so the dreamList answer contains it.
        TestSupport.post(BASE + "dreamWordUpdate.do", "dreamTag", "旅行", "dreamWord", word);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("js_data", "{\"title\":\"梦想清单\",\"url\":\"" + DREAM_LIST + "\",\"rightButton\":{},\"params\":{}}");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewActivity.JsInterface page = (WebViewActivity.JsInterface) shadowOf(web.webView).getJavascriptInterface("Android");
        String params = "{\"page\":\"1\",\"size\":\"20\"}";
        // The first call goes online and its answer is cached under the URL and params.
        page.getData(BASE + "dreamList.do", "POST", params, "showDreams");
        assertEquals(word, callback(web.webView, "showDreams").getJSONObject("user_info").getString("dreamWord"));

        TestSupport.post(BASE + "dreamWordUpdate.do", "dreamTag", "旅行", "dreamWord", word + "改");
        // The server word is changed, and clearing the active network makes the app treat the
        // device as offline.
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Reloading the page replaces the earlier callback URL, so the wait below sees only the
        // new answer. That answer still holds the old word, so it came from the cache.
        web.webView.loadUrl(DREAM_LIST);
        page.getData(BASE + "dreamList.do", "POST", params, "showDreams");
        assertEquals(word, callback(web.webView, "showDreams").getJSONObject("user_info").getString("dreamWord"));

        web.webView.loadUrl(DREAM_LIST);
        // Page 2 was never fetched, so offline there is no cached answer. A toast appears and no
        // callback is loaded, leaving DREAM_LIST as the last URL.
        page.getData(BASE + "dreamList.do", "POST", "{\"page\":\"2\",\"size\":\"20\"}", "showDreams");
        TestSupport.waitFor(() -> "网络请求异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DREAM_LIST, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void sideColumnFillsTheDrawerAndOpensItsPages() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView side = (ListView) main.findViewById(R.id.lvSideColumn);
        // The drawer's adapter is filled from the network, so the test waits until it has three
        // entries.
        TestSupport.waitFor(() -> side.getAdapter() != null && side.getAdapter().getCount() == 3);
        View first = side.getAdapter().getView(0, null, side);
        assertEquals("梦想清单", text(first, R.id.tvSideTitle));
        // Clicking the first entry opens the container with that entry's title and its BASE-hosted
        // URL.
        side.performItemClick(first, 0, 0);
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals("梦想清单", web.title.getText().toString());
        assertEquals(BASE + "html/dream_list.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void dreamEditorSavesTagWordAndPhotosAndReadsThemBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String word = "愿望" + System.nanoTime();
        TestSupport.signIn("追梦" + word);
        DreamUploadActivity editor = Robolectric.buildActivity(DreamUploadActivity.class).setup().get();
        final GridView tags = (GridView) editor.findViewById(R.id.gvDreamTag);
        // Checking the task type and status keeps an earlier loading task from being taken as the
        // editor's own. The five tag cells appear once it has finished.
        TestSupport.waitFor(() -> DialogHelper.loadingTask instanceof DreamDetailTask
                && DialogHelper.loadingTask.getStatus() == AsyncTask.Status.FINISHED && tags.getChildCount() == 5);
        // Tapping the second tag fills the dream text with that tag's own wording.
        tags.getChildAt(1).performClick();
        assertEquals("学会一门外语", editor.dreamWord.getText().toString());

        GridView pics = (GridView) editor.findViewById(R.id.gvDreamPic);
        // Position 0 of the picture grid opens the album, and MyApplication.mode reads 5
        // afterwards.
        pics.performItemClick(null, 0, 0);
        Intent album = lastStarted();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(5, MyApplication.mode);
        ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
        for (int i = 0; i < 2; i++) {
            // Two files are written to the cache directory from the inline decoded bytes. Each
            // ImageItem is given only its file path.
            File f = new File(editor.getCacheDir(), "dream" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
            out.close();
            chosen.add(new ImageItem());
            chosen.get(i).path = f.getPath();
        }
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("extra_select_bitmap", chosen));
        // Two chosen pictures give the grid a count of three, one more cell than pictures.
        assertEquals(3, pics.getAdapter().getCount());

        // an empty dream is refused and the screen stays
        editor.dreamWord.setText("");
        // With an empty text, saving shows a toast and the screen does not finish.
        editor.findViewById(R.id.tv_title_right).performClick();
        TestSupport.waitFor(() -> "请写下你的梦想".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());

        editor.dreamWord.setText(word);
        editor.findViewById(R.id.tv_title_right).performClick();
        // A successful save finishes with RESULT_OK. Reading dreamList back shows the second tag's
        // name and both pictures.
        TestSupport.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        JSONObject saved = TestSupport.post(BASE + "dreamList.do", "page", "1", "size", "1").getJSONObject("user_info");
        assertEquals("学习", saved.getString("dreamTag"));
        assertEquals(2, saved.getJSONArray("dreamBackPicList").length());

        final DreamUploadActivity again = Robolectric.buildActivity(DreamUploadActivity.class).setup().get();
        // A fresh editor reloads the saved dream: two pictures, the second tag selected and the
        // saved text.
        TestSupport.waitFor(() -> again.selectedPics.size() == 2 && again.tagAdapter != null && again.tagAdapter.getSelectedPosition() == 1);
        assertEquals(word, again.dreamWord.getText().toString());
    }
}
