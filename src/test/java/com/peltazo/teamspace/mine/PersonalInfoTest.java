/*
 * Edits the signed-in user's profile through PersonalInfoActivity, one row at a time. Each change
 * is checked in three places: BaseActivity.loginInfo, the text on screen and the user_info record
 * the server returns. Text fields go through EditPersonalInfoActivity via Screens.forResult, and
 * the birthday through a date dialog. The avatar goes through the simulated gallery and crop, and
 * the city through ChooseCityActivity's letter bar and search. Each edit is awaited on loginInfo
 * before the next row is tapped, since the updates arrive asynchronously.
 */
package com.peltazo.teamspace.mine;

import static com.peltazo.teamspace.TestSupport.waitFor;
import static com.peltazo.teamspace.mine.Screens.forResult;
import static com.peltazo.teamspace.mine.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.customview.CustomSearchView;
import com.peltazo.teamspace.model.AreaInfo;
import com.peltazo.teamspace.util.AppStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Personal info: each field edited on its screen, sent with configUser.do and shown. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private PersonalInfoActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn("before-edit");
        a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    private String shown(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the profile the server holds for the session, as the user_info object of the
     * user-info reply.
     */
    private JSONObject server() throws Exception {
        return TestSupport.post("http://www.app-server.example/nbsc/userInfo.do", "userId", "").getJSONObject("user_info");
    }

    @Test
    public void nameSignatureBirthdayAndAvatarAreSentAndShown() throws Exception {
        assertEquals("before-edit", shown(R.id.tv_personal_name));
        tap(a, R.id.rl_personal_name);
        forResult(a, EditPersonalInfoActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.edit_personal_tv)).setText("改过的名字");
            tap(edit, R.id.tv_title_right);
        });
        waitFor(() -> "改过的名字".equals(BaseActivity.loginInfo.user.userName));
        tap(a, R.id.rl_personal_signature);
        forResult(a, EditPersonalInfoActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.edit_personal_tv)).setText("一句签名");
            tap(edit, R.id.tv_title_right);
        });
        waitFor(() -> "一句签名".equals(BaseActivity.loginInfo.user.userDes));
        tap(a, R.id.rl_personal_barthday);
        // The date dialog is confirmed without being moved, so the saved birthday is the current
        // date formatted as yyyy-MM-dd.
        Screens.lastDialog().findViewById(R.id.rl_customer_date_true).performClick();
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor(() -> today.equals(BaseActivity.loginInfo.user.birthday));
        tap(a, R.id.rl_personal_hobbies);
        // The hobbies row is only checked to open its screen; nothing is chosen there.
        assertTrue(Screens.opened(a, MyHobbiesActivity.class));
        Screens.pickAvatar(a, R.id.rl_mine_person_heard);
        waitFor(() -> !BaseActivity.loginInfo.user.userIcon.isEmpty());

        assertEquals("改过的名字", shown(R.id.tv_personal_name));
        assertEquals("一句签名", shown(R.id.tv_personal_signature));
        assertEquals(today, shown(R.id.tv_personal_barthday));
        JSONObject me = server();
        assertEquals("改过的名字", me.getString("userName"));
        assertEquals("一句签名", me.getString("userDes"));
        assertEquals(today, me.getString("birthday"));
        assertFalse(me.getString("userIcon").isEmpty());
    }

    @Test
    public void cityIsSearchedChosenSentAndShown() throws Exception {
        File data = new File(AppStorage.getAppDataDir()); // the app's data folder, made by the installer on a phone
        data.mkdirs();
        // Any city database left from an earlier run is deleted, so the choose screen must provide
        // it again; the folder is created first because the test device lacks it.
        new File(data, "databases/peltazo_city.sqlite").delete();
        tap(a, R.id.rl_personal_address);
        forResult(a, ChooseCityActivity.class, choose -> {
            final ListView cities = (ListView) choose.findViewById(R.id.lv_city);
            waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 40);
            View letters = choose.findViewById(R.id.sideBar);
            // The touch lands at x 5 and in the middle of the ninth of 27 equal bands of the
            // letter bar: with a height of 540 px, y is 540 × 8.5 / 27 = 170, inside band 8
            // counting from 0.
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 8.5f / 27, 0));
            // Runs the scroll the touch posted before the first visible city is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("哈尔滨市", ((AreaInfo) cities.getItemAtPosition(cities.getFirstVisiblePosition())).areaName);
            ((CustomSearchView) choose.findViewById(R.id.ui_search_view)).getEditText().setText("hang");
            // After the search text is typed, the adapter holds only matches, and the first of
            // them sits right after the list's headers.
            AreaInfo first = (AreaInfo) cities.getAdapter().getItem(cities.getHeaderViewsCount());
            assertEquals("杭州市", first.areaName);
            // The row view is built straight from the adapter and clicked, so the choice does not
            // depend on which rows the list has laid out.
            cities.getAdapter().getView(cities.getHeaderViewsCount(), null, cities).findViewById(R.id.layout_city_item).performClick();
        });
        waitFor(() -> "杭州市".equals(BaseActivity.loginInfo.user.address));
        assertEquals("杭州市", shown(R.id.tv_personal_address));
        assertEquals("杭州市", server().getString("address"));
    }
}
