/*
 * Robolectric tests of composing a post. The first test adds a photo through the album and editor,
 * deletes one in the gallery, picks a label and a fan, then releases and looks the post up in the
 * server's feed. The second test checks that releasing with no photos is refused locally. Screens
 * are followed through TestSupport.next and Photos.returnTo in the order a user would visit them.
 */
package com.peltazo.teamspace.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.dynamic.model.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseTest {

    /**
     * Builds one ImageItem per generated photo file and opens the release screen with them as
     * "extra_select_bitmap". The MyApplication fields are set before setup, so each test starts
     * the screen from the same values.
     */
    static DynamicReleaseActivity releaseScreen(String... names) throws Exception {
        ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
        for (String name : names) {
            ImageItem item = new ImageItem();
            item.path = Photos.photo(name, 300, 200);
            photos.add(item);
        }
        MyApplication.mode = 1;
        MyApplication.flagD = false;
        return Robolectric.buildActivity(DynamicReleaseActivity.class,
                new Intent().putExtra("extra_select_bitmap", photos)).setup().get();
    }

    static void clickRow(ListView list, int title, String text) {
        // populateItems creates the row views so their title views can be searched. The first row
        // whose title equals text is clicked. If no row matches, the test fails.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(title);
            if (t != null && t.getText().toString().equals(text)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void releasesPhotosTextLabelAndFansIntoTheFeed() throws Exception {
        // A nanoTime suffix makes the friend's name unique, so the fans row and tvFans can only
        // match this run's user.
        String friend = "friend" + System.nanoTime();
        int friendId = TestSupport.signIn(friend).user.userId;
        TestSupport.signIn("poster");
        // The poster follows the friend, so the favorites list later has exactly this friend to
        // offer.
        TestSupport.post("http://www.app.example/nbsc/addFavoriteUser.do", "userId", String.valueOf(friendId));
        // One photo in the media store gives the album grid exactly one cell to wait for.
        Photos.mediaStore("Camera", Photos.photo("more.jpg", 200, 200));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The activity manager is set to report a GL ES version, and external storage is mounted,
        // before the release screen is built.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        DynamicReleaseActivity release = releaseScreen("one.jpg", "two.jpg");
        GridView grid = (GridView) release.findViewById(R.id.gvReleaseDynamic);
        // Two photos show as three cells, so the grid holds one cell beyond the photos. Clicking
        // position 2, that extra cell, opens the album.
        assertEquals(3, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(2);
        final AlbumActivity album = TestSupport.next(release);
        final GridView cells = (GridView) album.findViewById(R.id.gvAlbum);
        TestSupport.waitFor(() -> cells.getAdapter().getCount() == 1);
        cells.measure(1080, 1600);
        cells.layout(0, 0, 1080, 1600);
        cells.getChildAt(0).findViewById(R.id.btnChecked).performClick();
        album.findViewById(R.id.tv_title_right).performClick();
        final DynamicEditActivity edit = TestSupport.next(album);
        TestSupport.waitFor(() -> edit.photoBitmap != null);
        edit.findViewById(R.id.tv_title_right).performClick();
        TestSupport.waitFor(() -> PhotoEditTest.interruptCapture());
        TestSupport.waitFor(() -> edit.isFinishing());
        Photos.returnTo(album, edit);
        Photos.returnTo(release, album);
        // The edited photo joins the first two, giving three photos plus the extra cell.
        assertEquals(4, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(0);
        GalleryActivity gallery = TestSupport.next(release);
        // The right title button removes the shown photo and the left one leaves the gallery. One
        // photo fewer brings the grid back to three cells.
        gallery.findViewById(R.id.tv_title_right).performClick();
        gallery.findViewById(R.id.tv_title_left).performClick();
        Photos.returnTo(release, gallery);
        assertEquals(3, grid.getAdapter().getCount());

        // The unique text lets this post be found in a feed shared with other runs.
        String text = "beach day " + System.nanoTime();
        ((TextView) release.findViewById(R.id.etMessage)).setText(text);
        release.findViewById(R.id.layoutLabel).performClick();
        final LabelActivity labels = TestSupport.next(release);
        final ListView labelList = (ListView) labels.findViewById(R.id.lvLabel);
        TestSupport.waitFor(() -> labelList.getAdapter() != null);
        clickRow(labelList, R.id.tvLabelTitle, "旅行");
        Photos.returnTo(release, labels);
        assertEquals("旅行", ((TextView) release.findViewById(R.id.tvLabel)).getText().toString());

        release.findViewById(R.id.layoutFans).performClick();
        final FansActivity fans = TestSupport.next(release);
        // The favorites count arrives asynchronously, so the test waits for it before opening that
        // list.
        TestSupport.waitFor(() -> "1".equals(((TextView) fans.findViewById(R.id.tvFavoritesCount)).getText().toString()));
        fans.findViewById(R.id.layoutFavorite).performClick();
        ListView fanList = (ListView) fans.findViewById(R.id.lvLabel);
        shadowOf(fanList).populateItems();
        // The friend is expected at child 1 of the populated list, not child 0.
        View row = fanList.getChildAt(1);
        assertEquals(friend, ((TextView) row.findViewById(R.id.tvLabelTitle)).getText().toString());
        row.findViewById(R.id.btnSelect).performClick();
        fans.findViewById(R.id.tv_title_right).performClick();
        Photos.returnTo(release, fans);
        assertEquals(friend, ((TextView) release.findViewById(R.id.tvFans)).getText().toString());

        release.findViewById(R.id.tv_title_right).performClick();
        TestSupport.waitFor(() -> release.isFinishing());
        // The last feed entry with this run's text is kept. Two images are expected because three
        // photos were picked and one was deleted.
        JSONArray feed = TestSupport.post("http://www.app.example/nbsc/dynamicList.do", "page", "1", "size", "20").getJSONArray("list");
        JSONObject post = null;
        for (int i = 0; i < feed.length(); i++) {
            post = text.equals(feed.getJSONObject(i).getString("dynamicText")) ? feed.getJSONObject(i) : post;
        }
        assertEquals(2, post.getJSONArray("images").length());
        assertEquals("旅行", post.getString("labelTitle"));
    }

    @Test
    public void nothingToSendIsRefusedOnTheSpot() throws Exception {
        TestSupport.signIn("empty");
        DynamicReleaseActivity release = releaseScreen("only.jpg");
        shadowOf((GridView) release.findViewById(R.id.gvReleaseDynamic)).performItemClick(0);
        GalleryActivity gallery = TestSupport.next(release);
        // Deleting the only photo finishes the gallery at once.
        gallery.findViewById(R.id.tv_title_right).performClick();
        assertTrue(gallery.isFinishing());
        Photos.returnTo(release, gallery);

        // With no photos left, release stops at a toast and the screen stays open.
        release.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
    }
}
