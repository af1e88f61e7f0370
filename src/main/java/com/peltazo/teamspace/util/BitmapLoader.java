/*
 * Bitmap helpers that crop to a circle, tell orientation from decoded bounds and save JPEGs to
 * external storage. They also decode a file downsampled by a power of two until both sides are
 * about 1000 pixels or less, either directly or on an AsyncTask whose result goes to a listener on
 * the main thread. Saved and temporary files are named by a second-resolution timestamp under
 * directories from AppStorage.
 */
package com.peltazo.teamspace.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BitmapLoader {

	public static int ORIENTATION_PORTRAIT = 0x01;
	public static int ORIENTATION_LANDSCAPE = 0x02;
	public static int ORIENTATION_SQUARE = 0x03;

	/**
	 * bitmap to circle.
	 */
	public static Bitmap makeRoundBitmap(Bitmap bitmap, boolean hasBorder) {
		// For 300x200 the else branch gives radius 100, clip 50, source (50,0)-(250,200) and a
		// 200x200 output. For 200x300 the top 200x200 square is used, not the centre.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

		// 你要做什么边的图就选最小的边作为圆的直径
		if (width <= height) {
			// 宽比高短
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			// 宽比高长
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
				(int) dst_bottom);
		RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		// Starting fully transparent leaves the corners outside the circle transparent in the
		// ARGB_8888 output.
		canvas.drawARGB(0, 0, 0, 0);
		// 画圆角
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(4.0f);

		// A rounded rectangle whose radius is half its side is a full circle.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps bitmap pixels only where the circle was painted, so the image takes the
		// circle's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, dst, paint);

		// 绘制边框
		if (hasBorder) {
			paint.reset();
			paint.setColor(0xFFF5B800);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setAntiAlias(true);
			// The radius is inset by 2 so the 2-pixel stroke stays inside the bitmap edge.
			canvas.drawCircle(width / 2, height / 2, width / 2 - 2, paint);
		}
		return output;
	}

	public static int getImageOrientation(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Only the size is read, no pixels. If decoding fails, both sizes are -1, the difference
		// is 0 and the result is ORIENTATION_SQUARE.
		BitmapFactory.decodeFile(path, opts);

		if ((opts.outHeight - opts.outWidth) > 0) {
			return ORIENTATION_PORTRAIT;
		} else if ((opts.outHeight - opts.outWidth) < 0) {
			return ORIENTATION_LANDSCAPE;
		} else if ((opts.outHeight - opts.outWidth) == 0) {
			return ORIENTATION_SQUARE;
		} else {
			return ORIENTATION_PORTRAIT;
		}

	}

	public static interface OnBitmapLoadedListener {
		void onBitmapLoaded(Bitmap bitmap);
	}

	private static class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private final String path;
		private OnBitmapLoadedListener listener;

		public BitmapLoadTask(String path, OnBitmapLoadedListener listener) {
			this.path = path;
			this.listener = listener;
		}

		protected Bitmap loadBitmap(Void... params) {
			Bitmap bitmap = null;
			try {
				// Any exception, such as a missing file, is printed, and null goes to the
				// listener.
				bitmap = decodeSampledBitmap(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void deliverBitmap(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Runs on the main thread after doInBackground, so the listener must be non-null.
			listener.onBitmapLoaded(bitmap);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			deliverBitmap(bitmap);
		}
	}

	public static String saveBitmap(String path, boolean isDirectory,
			Bitmap bitmap) throws FileNotFoundException, IOException {
		
		File imageFile = null;
		String filename = "";
		
		
		String state = Environment.getExternalStorageState();
		// 判断是否可以对SDcard进行操作
        if(state.equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream fos = null;
			if (isDirectory) {
				File fullPath = new File(path);
				// Names have one-second resolution, so a second save to the same directory within
				// that second gets the same name and overwrites the first.
				filename = DateUtils.formatDate(new Date(),"yyyyMMddHHmmss") + ".jpg";
				if (!fullPath.exists()) {
					AppStorage.getInstance().ensureDirectory(fullPath);
				}
				imageFile = new File(fullPath, filename);
			} else {
				imageFile = new File(path);
				if (!imageFile.getParentFile().exists()) {
					AppStorage.getInstance().ensureDirectory(
							imageFile.getParentFile());
				}
			}
			fos = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			if (fos != null) {
				fos.close();
				fos = null;
			}
			return imageFile.getPath();
		} else {
			// Nothing is written when external storage is not mounted.
			return null;
		}
	}

	public static void loadBitmapAsync(String path,
			OnBitmapLoadedListener listener) {
		BitmapLoadTask loadTask = new BitmapLoadTask(path, listener);
		loadTask.execute();
	}

	public static Bitmap decodeSampledBitmap(String path) throws IOException {
		BufferedInputStream stream1 = new BufferedInputStream(
				new FileInputStream(new File(path)));

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream1, null, opts);
		stream1.close();

		int scaleIndex = 0;
		// Finds the smallest shift that brings both sides to 1000 or less. For 4000x3000, shift 1
		// leaves 2000 and shift 2 leaves 1000 and 750, so inSampleSize becomes 4. A failed bounds
		// decode reports -1, which shifts to -1, so the size stays 1.
		while ((opts.outWidth >> scaleIndex) > 1000
				|| (opts.outHeight >> scaleIndex) > 1000)
			scaleIndex++;

		// The first stream was used up by the bounds pass, so the file is opened again for the
		// pixel decode.
		BufferedInputStream stream2 = new BufferedInputStream(
				new FileInputStream(new File(path)));
		opts.inSampleSize = (int) Math.pow(2, scaleIndex);

		opts.inJustDecodeBounds = false;
		Bitmap pic = BitmapFactory.decodeStream(stream2, null, opts);
		stream2.close();
		return pic;
	}
	
	public static String createTempImagePath() {
		String path = AppStorage.getInstance().getStickerCameraDir()
				+ "/";
		String filename = DateUtils.formatDate(new Date(),"yyyyMMddHHmmss") + ".jpg";
		File file = new File(path);
		// Only the directory is created; the returned file path does not exist yet.
		file.mkdirs();
		return path + filename;
	}
}
