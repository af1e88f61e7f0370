/*
 * Shows a draggable floating badge that opens a private chat. Touch events go from onTouchEvent to
 * the shared FloatViewManager. Each move sends onDrag the pixel step since the previous event, and
 * a release calls onDragEnd. A release within the squared slop of the press point counts as a tap.
 * A tap does something only when a login token is saved: it opens the conversation through
 * MainActivity.instance, or, if the chat connection is down, restarts it through
 * RongImManager.init.
 */
package com.peltazo.teamspace.rongim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.util.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class EmergencyFloatView extends LinearLayout {

    private float downRawY;
    private TextView emergencyView;
    private float downRawX;  //记录手指按下时在屏幕上的坐标
    private int rawX,rawY,  // 记录手指移动时在屏幕上的坐标
            downX,downY;
    public int viewWidth;

    /**
     * Tap tolerance in dp; the constructor turns it into squared pixels.
     */
    private int touchSlop = 5;

    private Context context;

    private String targetId;
    private String title;

    public int viewHeight;

    private FloatViewManager floatViewManager;

    public EmergencyFloatView(Context context,String targetId,String title) {
        this(context, null,targetId,title);
    }

    public EmergencyFloatView(Context context, AttributeSet attrs,String targetId,String title) {
        super(context, attrs);
        this.context = context;
        this.targetId = targetId;
        this.title = title;
        // Int arithmetic truncates: at density 1.5, 5 becomes 7 px, then 49 after squaring, so the
        // tap test needs no square root.
        touchSlop *= context.getResources().getDisplayMetrics().density;
        touchSlop  = touchSlop*touchSlop;
        LayoutInflater.from(context).inflate(R.layout.float_view_rong, this);
        emergencyView = (TextView) findViewById(R.id.tvEmergency);

        // Sizes come from the layout's declared params, so a MATCH_PARENT or WRAP_CONTENT value
        // would give a negative constant, not pixels.
        viewWidth = emergencyView.getLayoutParams().width;
        viewHeight = emergencyView.getLayoutParams().height;

        floatViewManager = FloatViewManager.getInstance(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                emergencyView.setBackgroundResource(R.drawable.floatview_rong_bg);
                // downX/downY track the last position for drag steps, while downRawX/downRawY keep
                // the press point for the tap test.
                downX = (int)event.getRawX();
                downY = (int) event.getRawY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小悬浮窗的位置
                rawX = (int)event.getRawX();
                rawY = (int) event.getRawY();
                // 将悬浮窗控件移动的距离
                floatViewManager.onDrag(EmergencyFloatView.this, rawX - downX, rawY - downY);
                // Moving the reference point makes each onDrag call a step: positions 100, 104,
                // 109 send 4, then 5.
                downX = rawX;
                downY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // 手指离开的时候将小悬浮窗贴附到屏幕边缘
                rawX = (int)event.getRawX();
                rawY = (int) event.getRawY();

                emergencyView.setBackgroundResource(R.drawable.floatview_rong_bg);

                floatViewManager.onDragEnd(EmergencyFloatView.this, rawX, rawY - downY);
                /**
                 * 如果点下的坐标和松手时坐标小于所设置的距离,视为点击
                 */
                if (Math.pow((event.getRawX() - downRawX), 2) + Math.pow((event.getRawY() - downRawY), 2) <= this.touchSlop) {
                    // The empty default makes a missing token key act as logged out, so the tap is
                    // ignored.
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE)
                            .getString("SP_LOGIN_TOKEN", ""))) {
                        // 已连接融云且主界面存在时直接打开私聊会话
                        if (MyApplication.rongConnected && MainActivity.instance != null) {
                            if (RongIM.getInstance() != null) {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("rong://" + MyApplication.getInstance().getApplicationInfo().packageName)
                                        .buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter("targetId", targetId)
                                        .appendQueryParameter("title", title)
                                        .build());
                                // Started from MainActivity.instance so an Activity context
                                // launches it.
                                MainActivity.instance.startActivity(intent);
                            }
                        } else {
                            // 未连上融云时重新连接
                            String token = PrefUtils.getString2("rcToken", "");// 读取本地保存的token
                            // This tap only reconnects, so the user must tap again to open the
                            // chat.
                            RongImManager.init(context, 0, token);
                        }
                    }
                }
                break;
        }
        // Returning true consumes every event, so MOVE and UP keep arriving after DOWN.
        super.onTouchEvent(event);
        return true;
    }
}
