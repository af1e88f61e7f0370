/*
 * Builds an in-memory list of photo albums from the device media store by grouping each image row
 * by its bucket and attaching a thumbnail path when one is listed. A single shared instance must
 * get a Context through init before getAlbums is called, because the content resolver is set only
 * there. getAlbums loads on first use or when asked to reload. loadAlbums first fills the
 * thumbnail map from the thumbnails table, then walks the images table and fills the albums map
 * keyed by bucket ID.
 */
package com.peltazo.teamspace.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.peltazo.teamspace.dynamic.model.ImageGroup;
import com.peltazo.teamspace.dynamic.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumRepository {
    private static AlbumRepository instance;
    final String tag = getClass().getSimpleName();
    Context context;
    ContentResolver contentResolver;
    /**
     * Maps an image ID, as a string, to its thumbnail file path; readThumbnails fills it and
     * loadAlbums reads it.
     */
    HashMap<String, String> thumbnails = new HashMap<String, String>();
    List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    /**
     * Bucket ID to album group; HashMap iteration order is unspecified, so getAlbums returns
     * albums in no fixed order.
     */
    HashMap<String, ImageGroup> albums = new HashMap<String, ImageGroup>();
    /**
     * Set after a load finishes, but left false when the images query returns null, so the next
     * getAlbums tries again.
     */
    boolean loaded = false;


    private AlbumRepository() {

    }

    public static AlbumRepository getInstance() {
        if (instance == null) {
            instance = new AlbumRepository();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context passed is kept, and later calls are ignored.
        if (this.context == null) {
            this.context = context;
            contentResolver = context.getContentResolver();
        }
    }

    private void loadThumbnails() {
        String[] projection = new String[]{MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        // The cursor is closed after reading even when it has no rows; a null cursor adds nothing.
        readThumbnails(cursor);
        if (cursor != null) {
            cursor.close();
        }
    }

    private void readThumbnails(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {

            int photoIDIndex = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int photoIDsIndex = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int photoPathsIndex = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails.DATA);

            do {
                int _id = cursor.getInt(photoIDIndex);
                int image_id = cursor.getInt(photoIDsIndex);
                String image_path = cursor.getString(photoPathsIndex);
                // The key is the source image's ID, not the thumbnail's own _id. When two rows
                // share an image, the later path replaces the earlier one, and the map is not
                // cleared between loads.
                thumbnails.put(image_id + "", image_path);

            } while (cursor.moveToNext());
        }
    }

    void loadAlbums() {
        long millisecond = System.currentTimeMillis();
        loadThumbnails();
        String[] projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, null);

        // Returning here leaves loaded false and the previous albums untouched.
        if (cursor == null) {
            return;
        }
        // An empty result skips the clear, so albums from an earlier load remain and loaded is
        // still set.
        if (cursor.moveToFirst()) {
            albums.clear();

            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks any of
            // these columns.
            int photoIDIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int photoNameIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int photoTitleIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int photoSizeIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int albumNameIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumIdIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int photoIDsIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);

            int totalCount = cursor.getCount();
            ImageGroup album = null;
            do {
                String _id = cursor.getString(photoIDIndex);
                String name = cursor.getString(photoNameIndex);
                String path = cursor.getString(photoPathIndex);
                String title = cursor.getString(photoTitleIndex);
                String size = cursor.getString(photoSizeIndex);
                String bucketName = cursor.getString(albumNameIndex);
                String bucketId = cursor.getString(albumIdIndex);
                String picasaId = cursor.getString(photoIDsIndex);

                // The first row of a bucket creates its group with that row's bucket display name,
                // and later rows only append. Rows in buckets A, B, A give group A two images and
                // group B one.
                album = albums.get(bucketId);
                if (album == null) {
                    album = new ImageGroup();
                    albums.put(bucketId, album);
                    album.images = new ArrayList<ImageItem>();
                    album.name = bucketName;
                }
                // Incremented once for each image added to this album.
                album.selectedIndex++;

                ImageItem image = new ImageItem();
                // The media _id is both the image name and the key into the thumbnail map, and
                // thumbPath is null when no thumbnail row matched.
                image.name = _id;
                image.path = path;
                image.thumbPath = thumbnails.get(_id);
                album.images.add(image);

            } while (cursor.moveToNext());
        }
        cursor.close();

        Iterator iter = albums.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ImageGroup val = (ImageGroup) entry.getValue();
            for (int i = 0; i < val.images.size(); i++) {
                ImageItem image = val.images.get(i);
            }
        }

        loaded = true;
        millisecond = System.currentTimeMillis() - millisecond;

    }

    public List<ImageGroup> getAlbums(boolean reload) {

        // Equivalent to reload || !loaded.
        if (reload || (!reload && !loaded)) {
            loadAlbums();
        }
        // A new list is built on each call, but it holds the same ImageGroup objects as the map.
        List<ImageGroup> ret = new ArrayList<ImageGroup>();
        Iterator iter = albums.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ImageGroup val = (ImageGroup) entry.getValue();
            ret.add(val);
        }
        return ret;

    }

}
