package com.peltazo.teamspace.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.GridView;

import com.peltazo.teamspace.R;
import com.peltazo.teamspace.TestSupport;

import com.peltazo.teamspace.util.AlbumRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** What the posting tests share: photos on the device and in its media store, and results handed back. */
public class Photos {

    /** Writes a JPEG of the given size, as a camera would. */
    public static String jpeg(File file, int width, int height, int color) throws Exception {
        // The DCIM folder may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One flat colour, so tests can tell the photo from what is drawn on it.
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** Puts the given photos (folder name, path pairs) in the device's media store; the picker reads it afresh. */
    public static void mediaStore(String... folderAndPath) throws Exception {
        // Columns the picker reads from the images table; thumbnails come from a second table.
        MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        MatrixCursor thumbs = new MatrixCursor(new String[] {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA});
        for (int i = 0; i < folderAndPath.length; i += 2) {
            File f = new File(folderAndPath[i + 1]);
            // Ids step with i (1, 3, 5, ...), and a folder's bucket id is its name's hash, so
            // photos in the same named folder share a bucket.
            images.addRow(new Object[] {i + 1, folderAndPath[i].hashCode(), null, f.getPath(), f.getName(), f.getName(),
                    f.length(), folderAndPath[i]});
            // IMAGE_ID ties each thumbnail to its image row; the thumbnail is the photo file
            // itself.
            thumbs.addRow(new Object[] {100 + i, i + 1, f.getPath()});
        }
        // Registered under the media store's authority, so the app's queries on MediaStore Uris
        // land here.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get().tables =
                new MatrixCursor[] {images, thumbs};
        // The repository is process-wide; a test's application is a new process to it.
        Field instance = AlbumRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The device's media provider: its images and their thumbnails. */
    public static class MediaProvider extends ContentProvider {
        MatrixCursor[] tables;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query gets the whole table,
            // chosen by the Uri path.
            return tables[uri.getPath().contains("thumbnails") ? 1 : 0];
        }

        /** A scanned file keeps its file Uri, so a camera writes the shot where the app asked. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing here stores writes; any write fails the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    public static String photo(String name, int width, int height) throws Exception {
        // Under the app's external files dir, in rgb(200, 120, 40), which PhotoEditTest's pixel
        // checks rely on.
        return jpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + name),
                width, height, Color.rgb(200, 120, 40));
    }

    /** Waits for the picker's grid to show the given number of photos, ticks the given cells and goes on. */
    public static void pick(final AlbumActivity album, final int shown, int... cells) throws Exception {
        final GridView grid = (GridView) album.findViewById(R.id.gvAlbum);
        // Waits until the picker has loaded the expected count before laying out the cells.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == shown);
        grid.measure(1080, 1600);
        grid.layout(0, 0, 1080, 1600);
        for (int cell : cells) {
            grid.getChildAt(cell).findViewById(R.id.btnChecked).performClick();
        }
        album.findViewById(R.id.tv_title_right).performClick();
    }

    /** The host's part: hands what the callee set as its result back to the activity that started it. */
    public static void returnTo(Activity caller, Activity callee) {
        // The caller must have started the callee for a result with that intent; the callee's
        // result code and data are passed on.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
