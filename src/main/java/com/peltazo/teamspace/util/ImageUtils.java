package com.peltazo.teamspace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.peltazo.teamspace.AppConfig;
import com.peltazo.teamspace.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop, decode and save of the avatar (kind 1) and the header background (kind 2).
 */
public class ImageUtils {

	/**
	 * Starts the system crop on the picture; the result (request code 3) is written back to the
	 * same Uri.
	 */
	public static void cropImage(Activity activity, Uri uri, int kind) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Kind 1 (avatar) is cropped square at 300x300. Any other kind is cropped 3:2 at 720x480.
		intent.putExtra("aspectX", kind == 1 ? 1 : 3);
		intent.putExtra("aspectY", kind == 1 ? 1 : 2);
		intent.putExtra("outputX", kind == 1 ? 300 : 720);
		intent.putExtra("outputY", kind == 1 ? 300 : 480);
		intent.putExtra("scale", true);
		// No bitmap comes back in the result. The crop is read from the Uri in EXTRA_OUTPUT, which
		// is also the input Uri.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * Decodes at full size with no sampling. Returns null when the Uri cannot be opened.
	 */
	public static Bitmap decodeBitmap(Uri uri, Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap decodeUri(Uri uri, Context context) {
		return decodeBitmap(uri, context);
	}

	/**
	 * Writes the cropped picture to the temp file the upload reads.
	 */
	public static void saveBitmap(Bitmap bitmap, int kind) {
		// Any kind other than 2 is written under the avatar temp name.
		String name = kind == 2 ? AppConfig.userBgCropTempName : AppConfig.userIconCropTempName;
		try {
			// Write errors are only printed, never reported to the caller.
			BitmapLoader.saveBitmap(AppConfig.photoDir + name, false, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves into the photo folder and has the media scanner add it to the gallery.
	 */
	public static void saveBitmap(Bitmap bitmap) throws IOException {
		String path = BitmapLoader.saveBitmap(AppConfig.photoDir, true, bitmap);
		// A null path is treated as storage not mounted and is raised as an IOException.
		if (path == null)
			throw new IOException("external storage not mounted");
		MyApplication.getInstance().sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
}
