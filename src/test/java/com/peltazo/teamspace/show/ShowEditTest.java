/*
 * Drives the show editor from end to end: picking photos in the album, switching layouts,
 * deleting, editing text through the input dialog, swapping and adding photos, choosing music and
 * saving a draft on the way out. The static helpers act as user gestures: item forces the
 * RecyclerView through a fixed measure and layout so view holders exist, type fills in and sends
 * the dialog a text field opens, confirm presses the latest dialog's right button, and tap sends a
 * down and up touch pair. The second test checks that an editor left with no photos will not move
 * on.
 */
package com.peltazo.teamspace.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;
import com.peltazo.teamspace.cache.ShowDraftDao;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.dynamic.Photos;
import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.show.floatview.FloatViewManager;
import com.peltazo.teamspace.util.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowEditTest {

    static View item(RecyclerView list, int position, int id) {
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void type(View field, String text) {
        // The text fields take no input themselves: clicking one opens a dialog, whose etContent
        // receives the text and whose ivSend sends it.
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etContent)).setText(text);
        dialog.findViewById(R.id.ivSend).performClick();
    }

    static void confirm() {
        // btnDialogRight is the confirming button of the editor's dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogRight).performClick();
    }

    static void tap(View view) {
        // Both events share one time and the point (10,10), so the view gets a touch with no
        // movement between down and up.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void editsPhotosTextAndMusicThenSavesADraft() throws Exception {
        int me = TestSupport.signIn("shower").user.userId;
        String tall = Photos.photo("tall.jpg", 200, 300), wide = Photos.photo("wide.jpg", 300, 200);
        // Registers the three photos in the media store under Camera, so the album can list them.
        Photos.mediaStore("Camera", tall, "Camera", wide, "Camera", Photos.photo("square.jpg", 240, 240));
        // Every data source is given empty media info, so the shadow player accepts sources that
        // aren't real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MyApplication.flagD = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_camena).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_iv_camera2).performClick();
        AlbumActivity album = TestSupport.next(main);
        Photos.pick(album, 3, 0, 1, 2);
        final ShowEditActivity edit = TestSupport.next(album);
        // With all three photos picked, the editor holds three items.
        assertEquals(3, edit.mediaItems.size());
        // Right after entry, the square layout is the one showing.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutSquare).getVisibility());

        // Selecting position 1 switches to layoutWidth, and after the delete, position 0 switches
        // to layoutHeight.
        item(edit.photoList, 1, R.id.ivShowPic).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutWidth).getVisibility());
        // ivShowCancel removes the photo only once the dialog is confirmed.
        item(edit.photoList, 1, R.id.ivShowCancel).performClick();
        confirm();
        assertEquals(2, edit.mediaItems.size());
        item(edit.photoList, 0, R.id.ivShowPic).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutHeight).getVisibility());
        // The texts typed here come back later as the first draft item's description and caption.
        type(edit.heightTitle, "Day one");
        type(edit.heightContent, "A long walk");
        assertEquals("Day one", edit.heightTitle.getText().toString());

        // Position 2 opens the album, and the photo picked there lands at index 2.
        item(edit.photoList, 2, R.id.ivShowPic).performClick();
        album = TestSupport.next(edit);
        Photos.pick(album, 3, 1);
        Photos.returnTo(edit, album);
        assertEquals(wide, edit.mediaItems.get(2).path);

        // The float view is reached by reflection: first the static instance, then its floatView
        // field.
        Field floatView = FloatViewManager.class.getDeclaredField("floatView");
        floatView.setAccessible(true);
        Field manager = FloatViewManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // Tapping the float view opens the album with MyApplication.mode set to 3, and the photo
        // returned takes index 2, leaving three items.
        tap((View) floatView.get(manager.get(null)));
        album = TestSupport.next(edit);
        assertEquals(3, MyApplication.mode);
        Photos.pick(album, 3, 2);
        Photos.returnTo(edit, album);
        assertEquals(3, edit.mediaItems.size());
        assertTrue(edit.mediaItems.get(2).path.endsWith("square.jpg"));

        edit.findViewById(R.id.layoutMusic).performClick();
        final RecyclerView music = (RecyclerView) edit.findViewById(R.id.recyclerview_horizontal_music);
        // The music list loads asynchronously and holds three entries.
        TestSupport.waitFor(() -> music.getAdapter() != null && music.getAdapter().getItemCount() == 3);
        item(music, 1, R.id.ivMusic).performClick();
        // Choosing the second entry sets edit.text to "2" and makes musicIdle false.
        TestSupport.waitFor(() -> "2".equals(edit.text));
        assertFalse(edit.musicIdle);

        // Leaving through tv_title_left and confirming saves the edit as a draft and closes the
        // editor.
        edit.findViewById(R.id.tv_title_left).performClick();
        confirm();
        assertTrue(edit.isFinishing());
        ShowDraftDao dao = new ShowDraftDao(edit);
        // findDrafts yields one item per draft, and that item's tag is the draft time
        // findDraftsByTime uses to read all of the draft's items.
        ArrayList<ImageItem> drafts = dao.findDrafts(String.valueOf(me), SessionUtils.getVersionName(edit));
        assertEquals(1, drafts.size());
        drafts = dao.findDraftsByTime(drafts.get(0).tag, String.valueOf(me), SessionUtils.getVersionName(edit));
        assertEquals(3, drafts.size());
        // Items keep their order: the tall photo comes first, carrying the typed title and text.
        assertEquals(tall, drafts.get(0).path);
        assertEquals("Day one", drafts.get(0).description);
        assertEquals("A long walk", drafts.get(0).caption);
    }

    @Test
    public void nextWithEveryPhotoDeletedStaysInTheEditor() throws Exception {
        TestSupport.signIn("empty show");
        ArrayList<ImageItem> one = new ArrayList<ImageItem>();
        one.add(new ImageItem());
        one.get(0).path = Photos.photo("lone.jpg", 200, 200);
        // With mode 2 and the chosen photo passed under extra_select_bitmap, the editor opens
        // directly without the album.
        MyApplication.mode = 2;
        ShowEditActivity edit = Robolectric.buildActivity(ShowEditActivity.class,
                new android.content.Intent().putExtra("extra_select_bitmap", one)).setup().get();
        item(edit.photoList, 0, R.id.ivShowCancel).performClick();
        confirm();
        assertEquals(0, edit.mediaItems.size());
        // With no photos left, next starts no activity and shows a toast beginning with the prefix
        // checked below.
        edit.findViewById(R.id.tv_title_right).performClick();
        assertFalse(edit.isFinishing());
        assertTrue(shadowOf(edit).getNextStartedActivity() == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您选择的"));
    }
}
