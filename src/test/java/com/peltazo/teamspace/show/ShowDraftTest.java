/*
 * Covers the show draft list and the release of a draft, seeding drafts straight into ShowDraftDao
 * rather than through the editor. draft stores one draft per call under its time, scoped to the
 * signed-in user's id and the app's version name, and later lookups use the same id and version
 * name, so a draft stored under another user or version would not be found. The first test opens
 * the list from the main screen's camera dialog, deletes a draft by long press, reopens the other
 * one in the editor and starts a new show; the second releases a two-photo draft and checks both
 * the published dynamic and that the draft is gone.
 */
package com.peltazo.teamspace.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.dynamic.LabelActivity;
import com.peltazo.teamspace.dynamic.Photos;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.model.UserSession;
import com.peltazo.teamspace.util.SessionUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowDraftTest {

    /** A draft as the editor saves it: the given captions, one photo each, titled "Page N". */
    static long draft(long time, String... captions) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (String caption : captions) {
            ImageItem item = new ImageItem();
            // The photo's file name comes from the caption's hashCode, so equal captions share one
            // file.
            item.path = Photos.photo(caption.hashCode() + ".jpg", 200, 300);
            // items.size() is read before the add, so titles run Page 1, Page 2 and so on.
            item.description = "Page " + (items.size() + 1);
            item.caption = caption;
            items.add(item);
        }
        // Every item shares one time, which is the draft's key; that time is returned so callers
        // can open the draft by it.
        new ShowDraftDao(RuntimeEnvironment.getApplication()).insertAll(items, time,
                String.valueOf(BaseActivity.loginInfo.user.userId), SessionUtils.getVersionName(RuntimeEnvironment.getApplication()));
        return time;
    }

    @Test
    public void listsOpensDeletesAndStartsDrafts() throws Exception {
        TestSupport.signIn("drafter");
        // Two different times make two separate drafts, so the grid shows two entries.
        draft(1000, "first draft");
        draft(2000, "second draft");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_camena).performClick();
        // The dialog's home_iv_camera2 option leads to the draft list here.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_iv_camera2).performClick();
        ShowDraftActivity drafts = TestSupport.next(main);
        GridView grid = (GridView) drafts.findViewById(R.id.gvShowDraft);
        // populateItems makes the grid create its child views, so getChildAt returns rows.
        shadowOf(grid).populateItems();
        assertEquals(2, grid.getAdapter().getCount());

        // The grid order is not assumed: the first draft's index is found from its caption.
        int first = ((TextView) grid.getChildAt(0).findViewById(R.id.tvContent)).getText().toString().equals("first draft") ? 0 : 1;
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(first), first, first);
        // btn_sure confirms the delete, which removes the draft from both the grid and the
        // database.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, new ShowDraftDao(drafts).findDrafts(String.valueOf(BaseActivity.loginInfo.user.userId), SessionUtils.getVersionName(drafts)).size());

        // The remaining entry is the second draft, so the editor opens with its caption and the
        // Page 1 title.
        shadowOf(grid).performItemClick(0);
        ShowEditActivity edit = TestSupport.next(drafts);
        assertEquals("second draft", edit.mediaItems.get(0).caption);
        assertEquals("Page 1", edit.heightTitle.getText().toString());
        edit.finish();

        main.findViewById(R.id.rl_main_camena).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_iv_camera2).performClick();
        drafts = TestSupport.next(main);
        // tv_title_right on the draft list starts a new show: it opens the album and closes the
        // list.
        drafts.findViewById(R.id.tv_title_right).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(drafts).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drafts.isFinishing());
    }

    @Test
    public void releasesADraftAsAShowAndDropsTheDraft() throws Exception {
        UserSession me = TestSupport.signIn("show man");
        me.user.userSex = "1";
        // The session is saved again after userSex is changed, so the stored login info carries
        // the new value.
        SessionUtils.saveLoginInfo(true, me);
        String caption = "sunset " + System.nanoTime();
        long time = draft(4000, caption, "evening");
        // The editor opens the draft by its time, passed as a string under dbCurrentTimeId.
        ShowEditActivity edit = Robolectric.buildActivity(ShowEditActivity.class,
                new Intent().putExtra("dbCurrentTimeId", String.valueOf(time))).setup().get();
        edit.findViewById(R.id.tv_title_right).performClick();
        ShowReleaseActivity release = TestSupport.next(edit);

        release.findViewById(R.id.layoutLabel).performClick();
        final LabelActivity labels = TestSupport.next(release);
        final ListView list = (ListView) labels.findViewById(R.id.lvLabel);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        // The second label row is picked, and its result is handed back to the release screen.
        shadowOf(list).performItemClick(1);
        Photos.returnTo(release, labels);
        // The label text shown is kept to compare with the published show.
        String label = ((TextView) release.findViewById(R.id.tvLabel)).getText().toString();
        ((TextView) release.findViewById(R.id.etMessage)).setText("my show");

        release.findViewById(R.id.tv_title_right).performClick();
        // Publishing runs asynchronously, and the release screen finishes once it is done.
        TestSupport.waitFor(() -> release.isFinishing());
        // After its only draft is removed, findDrafts returns null for this user rather than an
        // empty list.
        assertNull(new ShowDraftDao(release).findDrafts(String.valueOf(me.user.userId), SessionUtils.getVersionName(release)));
        JSONArray feed = TestSupport.post("http://www.app.example/nbsc/dynamicList.do", "page", "1", "size", "20").getJSONArray("list");
        JSONObject show = null;
        // The feed is scanned for this user's entry; the last match wins, and show stays null if
        // there is none.
        for (int i = 0; i < feed.length(); i++) {
            JSONObject d = feed.getJSONObject(i);
            show = d.getInt("userId") == me.user.userId ? d : show;
        }
        // The published entry must be of type 1, carry both images, and keep the first page's
        // title and caption in modelDynamicDetail.
        assertEquals(1, show.getInt("dynamicType"));
        assertEquals("my show", show.getString("dynamicText"));
        assertEquals(label, show.getString("labelTitle"));
        assertEquals(2, show.getJSONArray("images").length());
        assertEquals("Page 1", show.getJSONObject("modelDynamicDetail").getString("title"));
        assertEquals(caption, show.getJSONObject("modelDynamicDetail").getString("content"));
    }
}
