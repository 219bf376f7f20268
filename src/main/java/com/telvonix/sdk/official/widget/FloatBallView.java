/*
 * A draggable floating ball that docks to the nearer side and tucks partly out of sight. The
 * ImageView starts scrolled by 56 with mIsHide set. A touch reveals it, drags move the view
 * through its margins, and lifting snaps it to the left or right edge and schedules a hide
 * runnable 3 s later. A tap on the shown ball reaches the Callback.
 */
package com.telvonix.sdk.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.util.ResourceUtils;

public class FloatBallView extends LinearLayout {

    public static final int FLOAT_BALL_WIDTH = 113;
    public static final int FLOAT_BALL_HEIGHT = 113;
    public static final int FLOAT_BALL_HIDE_DELAY_TIME = 3000;

    private float mLastDownX;
    private float mLastDownY;
    private ImageView mFloatBall;
    private final Context mContext;
    /**
     * Signed scroll applied by the last hide, kept so ACTION_DOWN can undo it with the opposite
     * scroll.
     */
    private int mScrollX;
    private boolean mIsHide = true;
    private final Handler mHandler;
    private final Callback mCallback;

    public FloatBallView(Context context, Callback callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
        // Bound to the main looper, so the hide runnables run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        inflate(getContext(), R.layout.tpf_view_float_ball, this);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mFloatBall = findViewById(R.id.iv_float_ball);
        mScrollX = 56;
        mFloatBall.scrollBy(mScrollX, 0);
        mFloatBall.setOnTouchListener((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean isConsumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastDownX = x;
                    mLastDownY = y;
                    if (mIsHide) {
                        mIsHide = false;
                        mFloatBall.setImageResource(R.drawable.tpf_icon_float_ball);
                        mFloatBall.scrollBy(-mScrollX, 0);
                        // Returning true keeps the ImageView from handling this gesture, so the
                        // first tap only reveals the ball and fires no click.
                        isConsumed = true;
                    } else {
                        // Touching the shown ball cancels the pending hide; returning false then
                        // lets the ImageView turn a tap into a click.
                        mHandler.removeCallbacks(hideBallToLeft);
                        mHandler.removeCallbacks(hideBallToRight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float targetX;
                    // With a screen width of 1080, a release at rawX 600 is past 540, so
                    // leftMargin becomes 1080 - 113 = 967 and the ball hides to the right.
                    if (event.getRawX() < ResourceUtils.getScreenWidth(mContext) / 2f) {
                        targetX = 0;
                        mHandler.postDelayed(hideBallToLeft, FLOAT_BALL_HIDE_DELAY_TIME);
                    } else {
                        targetX = ResourceUtils.getScreenWidth(mContext) - FLOAT_BALL_WIDTH;
                        mHandler.postDelayed(hideBallToRight, FLOAT_BALL_HIDE_DELAY_TIME);
                    }
                    // The cast needs a parent that gives margin layout params, such as the
                    // FrameLayout that FloatBallUtils adds the view to.
                    MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                    params.leftMargin = (int) targetX;
                    this.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Coordinates are relative to the ball, which moves with each step, so the
                    // offset from the down point works as a per-step delta.
                    int dx = (int) (x - mLastDownX);
                    int dy = (int) (y - mLastDownY);
                    MarginLayoutParams params2 = (MarginLayoutParams) getLayoutParams();
                    // Clamped to the screen: with width 1080, getLeft 1000 and dx 50, min(1050,
                    // 967) gives 967.
                    params2.leftMargin = Math.max(0, Math.min(this.getLeft() + dx, ResourceUtils.getScreenWidth(mContext) - FLOAT_BALL_WIDTH));
                    params2.topMargin = Math.max(0, Math.min(this.getTop() + dy, ResourceUtils.getScreenHeight(mContext) - FLOAT_BALL_HEIGHT));
                    this.setLayoutParams(params2);
                    break;
                default:
                    break;
            }
            return isConsumed;
        });
        mFloatBall.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClick(v);
            }
        });
    }

    public interface Callback {
        void onClick(View view);
    }

    final Runnable hideBallToLeft = new Runnable() {
        @Override
        public void run() {
            if (mFloatBall != null) {
                mFloatBall.setImageResource(R.drawable.tpf_icon_float_ball_hide);
                mScrollX = 56;
                // A positive scroll shifts the image left, past the left edge; hideBallToRight
                // uses -56 to shift it right.
                mFloatBall.scrollBy(mScrollX, 0);
                mIsHide = true;
            }
        }
    };

    final Runnable hideBallToRight = new Runnable() {
        @Override
        public void run() {
            if (mFloatBall != null) {
                mFloatBall.setImageResource(R.drawable.tpf_icon_float_ball_hide);
                mScrollX = -56;
                mFloatBall.scrollBy(mScrollX, 0);
                mIsHide = true;
            }
        }
    };

}
