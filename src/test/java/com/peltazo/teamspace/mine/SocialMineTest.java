/*
 * Tests the Me tab of MainActivity and the album and likes screens, with users signed in through
 * TestSupport and posts created by upload(). upload() writes small temp files and sends them as
 * one multipart dynamic. cells() and tapFirstPhoto() work on month-grouped lists in which each row
 * may hold a GridView of photos. text() and until() are shared helpers, and SocialLabelTest
 * imports them statically. The album test also shows that a second screen displays the cached list
 * before fetching, and that returning from the detail screen reloads the list.
 */
package com.peltazo.teamspace.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.photoshow.HeardImagePagerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** The Me tab, my album and my likes, and the caches they show first. */
@RunWith(RobolectricTestRunner.class)
public class SocialMineTest {

    /** Posts a dynamic of the current user with the given number of photos, under a label when non-zero. */
    static int upload(int photos, int labelId) throws Exception {
        // Each photo is its own temp file holding three fixed bytes. The paths are collected in
        // order and sent together under the single "photo" key.
        String[] paths = new String[photos];
        for (int i = 0; i < photos; i++) {
            File f = File.createTempFile("photo", ".png");
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[]{1, 2, 3});
            out.close();
            paths[i] = f.getPath();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // nanoTime keeps the post text different between runs.
        params.put("dynamicText", "social " + System.nanoTime());
        // A labelId of 0 means no label, and labelIds is then sent empty.
        params.put("labelIds", labelId == 0 ? "" : String.valueOf(labelId));
        HashMap<String, String[]> files = new HashMap<String, String[]>();
        files.put("photo", paths);
        // The response is parsed as JSON. A body without dynamicId makes getInt throw a
        // JSONException.
        return new JSONObject(HttpUtil.uploadFiles("http://www.server.example/nbsc/uploadDynamic.do", params, files, true))
                .getInt("dynamicId");
    }

    /** The photo cells a month-grouped list shows, read through the grids its rows hold. */
    static int cells(View list) {
        // Rows without picktrue_gv_image count zero; every other row adds its grid adapter's
        // count, e.g. a month row with 2 photos adds 2. Only rows currently attached are seen.
        int n = 0;
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            GridView grid = (GridView) rows.getChildAt(i).findViewById(R.id.picktrue_gv_image);
            n += grid == null ? 0 : grid.getAdapter().getCount();
        }
        return n;
    }

    /** Taps the first photo of the first month. */
    static void tapFirstPhoto(View list) {
        // The first row must hold a grid with at least one item. getView with a null convertView
        // creates a fresh cell whose click handler is bound, and that cell is clicked.
        GridView grid = (GridView) ((ViewGroup) list).getChildAt(0).findViewById(R.id.picktrue_gv_image);
        grid.getAdapter().getView(0, null, grid).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void until(Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(condition);
    }

    @Test
    public void meTabShowsCountsAndOpensItsScreens() throws Exception {
        // fan follows me, so me expects 1 fan and 0 followed. act switches which session the
        // following requests use.
        UserSession fan = TestSupport.signIn("fan");
        final UserSession me = TestSupport.signIn("me");
        TestSupport.act(fan);
        TestSupport.post("http://www.service.example/nbsc/addFavoriteUser.do", "userIds", me.user.userId + "");
        TestSupport.act(me);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This switches to the Me tab. The count view may not exist until the tab's layout is
        // inflated, hence the null check inside the poll.
        main.findViewById(R.id.rl_main_center).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.mian_tv_list_fans_count) != null && "1".equals(text(main, R.id.mian_tv_list_fans_count));
            }
        });
        assertEquals("me", text(main, R.id.mian_tv_name));
        assertEquals("0", text(main, R.id.mian_tv_list_focus_count));
        // Parallel arrays: clicking rows[i] must start opens[i]. The fans row and the focus row
        // both open FansAndFocusActivity.
        int[] rows = {R.id.mian_rl_list_picktrue, R.id.mian_rl_list_liake, R.id.mian_rl_list_fans, R.id.mian_rl_list_focus,
                R.id.mian_rl_list_setting, R.id.mian_bt_edit, R.id.mian_iv_heard};
        Class<?>[] opens = {PicktrueActivity.class, LikeActivity.class, FansAndFocusActivity.class, FansAndFocusActivity.class,
                SettingActivity.class, PersonalInfoActivity.class, HeardImagePagerActivity.class};
        // Clears earlier starts so that each getNextStartedActivity below returns what that single
        // click started.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void albumShowsMyPhotosCachedFirstAndDropsADeletedPost() throws Exception {
        TestSupport.signIn("album");
        int post = upload(2, 0);
        final PicktrueActivity album = Robolectric.buildActivity(PicktrueActivity.class).setup().get();
        final View list = album.findViewById(R.id.lv_picktrue_list);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return cells(list) == 2;
            }
        });
        tapFirstPhoto(list);
        // The album opens the detail screen for a result, which the test answers after deleting
        // the post.
        Intent detail = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(DynamicDetailAcitity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(post), detail.getStringExtra("dynamicId"));

        // The server now holds 3 photos, yet a new album taken only through create() shows 2. It
        // is showing the list the first album stored.
        upload(1, 0);
        ActivityController<PicktrueActivity> again = Robolectric.buildActivity(PicktrueActivity.class).create();
        assertEquals(2, cells(again.get().findViewById(R.id.lv_picktrue_list)));

        TestSupport.post("http://www.server.example/nbsc/deleteDynamic.do", "dynamicId", post + "");
        // After the first post is deleted on the server, RESULT_OK is delivered for the detail
        // request. The album reloads and keeps only the 1-photo post.
        shadowOf(album).receiveResult(detail, Activity.RESULT_OK, new Intent());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return cells(list) == 1;
            }
        });
    }

    @Test
    public void myLikesShowPostsILikedAndOpenThem() throws Exception {
        TestSupport.signIn("poster");
        int post = upload(1, 0);
        TestSupport.signIn("liker");
        // The liker likes the poster's post, so the liker's likes list should hold exactly that
        // one photo.
        TestSupport.post("http://www.server.example/nbsc/upvoteDynamic.do", "dynamicId", post + "", "type", "1");
        final LikeActivity likes = Robolectric.buildActivity(LikeActivity.class).setup().get();
        final View list = likes.findViewById(R.id.lv_likes_list);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return cells(list) == 1;
            }
        });
        // The likes header shows the signed-in user's name, not the poster's.
        assertEquals("liker", text(likes, R.id.liseks_tv_name));
        tapFirstPhoto(list);
        Intent detail = shadowOf(likes).getNextStartedActivity();
        assertEquals(String.valueOf(post), detail.getStringExtra("dynamicId"));
    }
}
