/*
 * Shows one floating EmergencyFloatView as an overlay window through WindowManager and moves it
 * while it is dragged. show and hide go through a lazily created singleton, which on first use
 * keeps the application context, the window manager and the screen size. ensureFloatView creates
 * the view and its layout params. onDrag and onDragEnd change those params in place and push them
 * with updateViewLayout. hide drops only the view, so the next show reuses the last position the
 * params held.
 */
package com.peltazo.teamspace.rongim;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.peltazo.teamspace.MyApplication;

public class FloatViewManager {

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager windowManager;

    private static FloatViewManager instance;

    private static Context context;

    private static int screenWidth;

    private static int screenHeight;

    /**
     * Only the first call stores its context and measures the screen; later calls ignore the
     * argument and return the cached instance.
     */
    static synchronized FloatViewManager getInstance(Context context) {
        if (instance == null) {
            FloatViewManager.context = context;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            instance = new FloatViewManager();
        }
        return instance;
    }
    /**
     * 用于更新小悬浮窗的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * The overlay view currently in use, or null after hide; onDrag and onDragEnd ignore any other
     * view.
     */
    private EmergencyFloatView floatView;

    private FloatViewManager() {
    }

    public static void show(String targetId,String title){
        getInstance(MyApplication.getInstance()).addFloatView(targetId, title);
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

    /**
     * targetId and title only take effect when a new view is built; if one already exists it is
     * kept as is.
     */
    private void addFloatView(String targetId,String title) {

        floatView = ensureFloatView(targetId,title);
        // A view that is already attached has a parent, so it is not added a second time.
        if(floatView.getParent() == null){
            windowManager.addView(floatView, layoutParams);

        }
    }

    /**
     * Deltas accumulate into the window offset: x 960 with xDelta -30 becomes 930.
     */
    public void onDrag(View view,int xDelta,int yDelta){
        if (view == floatView ) {
            layoutParams.x += xDelta;
            layoutParams.y += yDelta;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * Snaps horizontally by where the drag was released: with screenWidth 1080, rawX 400 is below
     * 540, so x becomes 0; rawX 700 sets x to 1080.
     */
    public void onDragEnd(View view,int rawX,int yDelta){
        if (view == floatView) {
            if (rawX < screenWidth / 2) {
                layoutParams.x = 0;
            } else {
                layoutParams.x = screenWidth;
            }
            layoutParams.y += yDelta;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }


    private EmergencyFloatView ensureFloatView(String targetId,String title) {
        if (floatView == null) {
            floatView = new EmergencyFloatView(context,targetId,title);
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // A phone-level overlay window; the flags let touches outside it reach windows below
            // and keep it from taking key focus.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With top-left gravity, x and y are offsets of the view's top-left corner from the
            // screen's top-left.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = floatView.viewWidth;
            layoutParams.height = floatView.viewHeight;
            // Starts flush with the right edge at half screen height: width 1080 and view 120 give
            // x 960, and height 1920 gives y 960.
            layoutParams.x = screenWidth - floatView.viewWidth;
            layoutParams.y = screenHeight / 2;
        }


        return floatView;
    }

}
