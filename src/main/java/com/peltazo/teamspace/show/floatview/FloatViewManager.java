/*
 * Manages the single floating window through a lazily created singleton. The first getInstance
 * call caches the WindowManager, the screen size and the context. The static show and hide methods
 * add or remove the FloatView through that instance. The window's LayoutParams are built once and
 * kept after hide, so a later show restores the last position. moveBy and snapToEdge change those
 * params and relay them only when the given view is the one currently shown.
 */
package com.peltazo.teamspace.show.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.peltazo.teamspace.MyApplication;

public class FloatViewManager {

	/**
	 * 小悬浮窗View的实例
	 */
	private FloatView floatView;

	/**
	 * 小悬浮窗View的参数
	 */
	private LayoutParams layoutParams;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager windowManager;

	/**
	 * 记录FloatViewManager的实例
	 */
	private static FloatViewManager instance;
	private static int screenWidth;
	private static int screenHeight;
	private static Context appContext;
	/**
	 * 由于FloatViewManager是单例，因此将构造方法私有化，只能通过getInstance()方法获取实例
	 */
	private FloatViewManager() {
		
	}
	/**
	 * Only the first caller's context is stored and the screen size is read once; later calls
	 * ignore their context argument.
	 */
	static synchronized FloatViewManager getInstance(Context context) {
		if (instance == null) {
			appContext = context;
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			screenHeight = windowManager.getDefaultDisplay().getHeight();
			instance = new FloatViewManager();
		}

		return instance;
	}

	public static void show(){
		getInstance(MyApplication.getInstance()).addFloatView();
	}
	public static void hide(){
		getInstance(MyApplication.getInstance()).removeFloatView();
	}
	
	private void removeFloatView() {
		if (floatView != null) {
			windowManager.removeView(floatView);
			floatView = null;
		}
	}

	private void addFloatView() {
		floatView = createFloatView();
		// The parent check keeps a view that is already attached from being added a second time
		// when show is called twice.
		if (floatView.getParent() == null) {
			windowManager.addView(floatView, layoutParams);
		}
	}

	/**
	 * 按偏移量移动小悬浮窗的位置。
	 * 
	 * @param view
	 *            小悬浮窗
	 * @param dx
	 *            横向偏移量
	 * @param dy
	 *            纵向偏移量
	 */
	public void moveBy(View view,int dx, int dy) {
		// The identity check ignores events from a view that was hidden and replaced.
		if (view == floatView) {
			layoutParams.x += dx;
			layoutParams.y += dy;
			windowManager.updateViewLayout(view, layoutParams);
		}
	}
	/**
	 * 停靠屏幕边界
	 */
	public void snapToEdge(View view, int curX, int curY) {
		if (view == floatView) { 
			// With a screen width of 1080, a release at x 500 puts the window at x 0 (left edge)
			// and a release at x 600 puts it at x 1080.
			if (curX < screenWidth / 2) {
				layoutParams.x = 0;
			} else {
				layoutParams.x = screenWidth;
			}
			layoutParams.y = layoutParams.y + curY;
			windowManager.updateViewLayout(view, layoutParams);
		}
	}
	/**
	 * 创建一个小悬浮窗。初始位置为屏幕的右部中间位置。
	 * 
	 * @return 定义好的小悬浮窗的实例
	 */
	private FloatView createFloatView() {
		if (floatView == null)
			floatView = new FloatView(appContext);

		if (layoutParams == null) {
			layoutParams = new LayoutParams();
			// FLAG_NOT_FOCUSABLE keeps the window from taking key focus, and FLAG_NOT_TOUCH_MODAL
			// lets touches outside it reach the windows behind.
			layoutParams.type = LayoutParams.TYPE_PHONE;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.width = floatView.viewWidth;
			layoutParams.height = floatView.viewHeight;
			// With LEFT|TOP gravity, these offsets place the window's right side at the screen's
			// right edge and its top at half the screen height.
			layoutParams.x = screenWidth - floatView.viewWidth;
			layoutParams.y = screenHeight / 2;
		}
		return floatView;
	}

}
