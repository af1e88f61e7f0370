/*
 * A draggable floating button view. On touch down it records the raw screen position. On each move
 * it asks the shared FloatViewManager to shift the window by the finger's increment. On release it
 * asks the manager to snap the window to a side edge. A release whose squared travel from the down
 * point is within clickSlop counts as a tap, which opens the album picker from the current
 * ShowEditActivity when one exists.
 */
package com.peltazo.teamspace.show.floatview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.dynamic.AlbumActivity;
import com.peltazo.teamspace.show.ShowEditActivity;

public class FloatView extends LinearLayout {

	private TextView emergencyView;
	/**
	 * 记录小悬浮窗的宽度
	 */
	public int viewWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public int viewHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private FloatViewManager floatWindowManager;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private int lastX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private int lastY;
	private int touchX;
	private int touchY;
	private float downX;
	private float downY;
	private int clickSlop = 5;

	public FloatView(Context context) {
		this(context, null);
	}

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts the 5 dp slop to pixels; the compound assignment truncates to int, so density 3
		// gives 15 and density 1.5 gives 7.
		clickSlop *= context.getResources().getDisplayMetrics().density;
		// Squared so it can be compared with the squared travel distance in ACTION_UP without a
		// square root; 15 becomes 225.
		clickSlop *= clickSlop;
		LayoutInflater.from(context).inflate(R.layout.float_view, this);
		 emergencyView = (TextView)findViewById(R.id.tvEmergency);
		// FloatViewManager uses these layout-param sizes of the inflated TextView as the floating
		// window's width and height.
		viewWidth = emergencyView.getLayoutParams().width;
		viewHeight = emergencyView.getLayoutParams().height;
		floatWindowManager = FloatViewManager.getInstance(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			emergencyView.setBackgroundResource(R.drawable.floatview_bg);
			// 手指按下时记录必要数据
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getRawX();
			touchY = (int) event.getRawY();

			// 手指移动的时候更新小悬浮窗的位置
			floatWindowManager.moveBy(this, touchX - lastX, touchY - lastY);
			// Resetting the last position makes each move pass only the increment since the
			// previous event, so the window never jumps by the total travel.
			lastX = touchX;
			lastY = touchY;
			break;
		case MotionEvent.ACTION_UP:
			this.touchX = (int) event.getRawX();
			this.touchY = (int) event.getRawY();
			emergencyView.setBackgroundResource(R.drawable.floatview_bg);
			// x is the absolute finger position, used only to pick the left or right edge; y is
			// the travel since the last move event, which the manager adds to the window's current
			// y.
			floatWindowManager.snapToEdge(this, this.touchX, this.touchY-lastY);

			// 移动距离的平方不超过阈值时视为点击
			double curDistance = Math.pow(event.getRawX() - downX, 2.0)
					+ Math.pow(event.getRawY() - downY, 2.0);
			// Example at density 3: moving 3 px right and 4 px down gives 9 + 16 = 25, which is
			// within 225, so the release is a tap.
			if (curDistance <= clickSlop) {
				// The editor is reached through a static reference, so a tap does nothing when no
				// ShowEditActivity instance is set.
				if (ShowEditActivity.instance != null) {
					MyApplication.flagD = true;
					MyApplication.mode = 3;
					Intent intent = new Intent(ShowEditActivity.instance,
							AlbumActivity.class);
					intent.putExtra("extra_select_bitmap",
							ShowEditActivity.instance.mediaItems);
					ShowEditActivity.instance.startActivityForResult(intent,
							2010);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
