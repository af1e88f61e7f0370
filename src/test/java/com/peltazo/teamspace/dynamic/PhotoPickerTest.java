/*
 * Robolectric tests of the photo picker opened from the main screen: narrowing by folder, ticking
 * cells, taking a shot, and opening the album pager from a cell. Both tests end when the album
 * starts DynamicEditActivity with the picks under "extra_select_bitmap".
 */
package com.peltazo.teamspace.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.photoshow.ImagePagerAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void picksFromAFolderAndTakesAShotThenGoesToTheEditor() throws Exception {
        TestSupport.signIn("picker");
        String beach = Photos.photo("beach.jpg", 300, 200), cat = Photos.photo("cat.jpg", 200, 300);
        // Two photos sit in two folders. The grid first shows both, and choosing Pets must narrow
        // it to the cat.
        Photos.mediaStore("Camera", beach, "Pets", cat);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_camena).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_iv_camera).performClick();
        final AlbumActivity album = TestSupport.next(main);
        final GridView grid = (GridView) album.findViewById(R.id.gvAlbum);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        // The grid needs an explicit measure and layout for cells to exist, and it is laid out
        // again whenever its contents change.
        grid.measure(1080, 1600);
        grid.layout(0, 0, 1080, 1600);
        // Waits for cell 1's thumbnail to be decoded before the folder list is opened.
        TestSupport.waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.ivPhoto)).getDrawable() instanceof BitmapDrawable);

        album.findViewById(R.id.tv_title_left).performClick();
        AlbumListActivity folders = TestSupport.next(album);
        ListView list = (ListView) folders.findViewById(R.id.lvAblumList);
        shadowOf(list).populateItems();
        // The test does not fix the folder list's order, so the Pets row is found by its name.
        int pets = ((TextView) list.getChildAt(0).findViewById(R.id.tvFolderName)).getText().equals("Pets") ? 0 : 1;
        shadowOf(list).performItemClick(pets);
        Photos.returnTo(album, folders);
        assertEquals("Pets", ((TextView) album.findViewById(R.id.tv_title_textview)).getText().toString());
        grid.measure(1080, 1600);
        grid.layout(0, 0, 1080, 1600);
        assertEquals(1, grid.getAdapter().getCount());
        // Ticking the only cell makes the cat the first selected image.
        grid.getChildAt(0).findViewById(R.id.btnChecked).performClick();
        assertEquals(cat, album.selectedImages.get(0).path);

        album.findViewById(R.id.btnCamera).performClick();
        // The camera button starts a capture for result. The test writes a 240×240 JPEG to the
        // requested output path, then delivers RESULT_OK as a camera app would.
        Intent shot = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Photos.jpeg(new File(((android.net.Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 240, 240, 0xFF3366CC);
        shadowOf(album).receiveResult(shot, Activity.RESULT_OK, null);

        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(DynamicEditActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<ImageItem> picked = (ArrayList<ImageItem>) edit.getSerializableExtra("extra_select_bitmap");
        // The shot comes after the ticked cat, giving two picks with a non-empty file, and the
        // album finishes after handing them on.
        assertEquals(2, picked.size());
        assertTrue(new File(picked.get(1).path).length() > 0);
        assertTrue(album.isFinishing());
    }

    @Test
    public void aTappedCellOpensTheAlbumPagerWhosePicksGoToTheEditor() throws Exception {
        TestSupport.signIn("pager");
        Photos.mediaStore("Camera", Photos.photo("one.jpg", 200, 200), "Camera", Photos.photo("two.jpg", 200, 200),
                "Camera", Photos.photo("three.jpg", 200, 200));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_camena).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_iv_camera).performClick();
        AlbumActivity album = TestSupport.next(main);
        GridView grid = (GridView) album.findViewById(R.id.gvAlbum);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.measure(1080, 1600);
        grid.layout(0, 0, 1080, 1600);
        // Cell 0 is ticked with its check button. Tapping cell 1 itself then opens the pager for
        // result.
        grid.getChildAt(0).findViewById(R.id.btnChecked).performClick();
        grid.getChildAt(1).performClick();

        ShadowActivity.IntentForResult open = shadowOf(album).getNextStartedActivityForResult();
        // The album is expected to open the pager with request code 2013.
        assertEquals(2013, open.requestCode);
        ImagePagerAlbumActivity pager = TestSupport.launch(open.intent);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
        // The indicator counts from 1, so starting on index 1 of three photos reads "2/3".
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        // picks the second and the third photo, and unpicks the first, ticked in the grid
        for (int page : new int[] {1, 2, 0}) {
            pages.setCurrentItem(page);
            // Idling the main looper lets the page change reach the pager's listener before the
            // save button is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            pager.findViewById(R.id.save_image).performClick();
        }
        pager.findViewById(R.id.ok).performClick();
        Photos.returnTo(album, pager);

        album.findViewById(R.id.tv_title_right).performClick();
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(DynamicEditActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<ImageItem> picked = (ArrayList<ImageItem>) edit.getSerializableExtra("extra_select_bitmap");
        ArrayList<ImageItem> shown = ((AlbumActivity.ImageGridAdapter) grid.getAdapter()).photos;
        assertEquals(2, picked.size());
        // The picks come back in grid order, second then third, and the first cell's tick no
        // longer counts.
        assertEquals(Arrays.asList(shown.get(1).path, shown.get(2).path), Arrays.asList(picked.get(0).path, picked.get(1).path));
    }
}
