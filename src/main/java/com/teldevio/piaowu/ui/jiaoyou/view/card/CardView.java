/*
 * Moves a card with the finger by shifting its layout margins and tilts it a little with
 * horizontal motion; on release it either flings off screen or animates back. The caller feeds it
 * actionDown, actionMove and actionUp for each gesture, and the time and distance between down and
 * up decide between a fling, a click and a return to place. The tilt is kept in rotateDegree and
 * reported to the listener on each draw rather than applied to this view. When a fling ends, the
 * card's parent is removed from its own container and the listener is told.
 */
package com.teldevio.piaowu.ui.jiaoyou.view.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.project.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

// 针对位移的处理
public class CardView extends LinearLayout {

    public static final long ANIMATION_DURATION = 500;

    /**
     * Each qualifying move step adds 0.2 degrees, so reaching this cap takes 70 steps in one
     * direction.
     */
    private static final float MAX_ROTATE_DEGREE = 14f;

    /**
     * Layout bounds recorded on first draw; reset animates X and Y back to the recorded left and
     * top.
     */
    private int mDefaultTop = 0;
    private int mDefaultLeft = 0;
    private int mDefaultBottom = 0;
    private int mDefaultRight = 0;

    /**
     * A width of 0 means the bounds have not been captured yet. fling also uses width and height
     * as the off-screen distance for leftward and upward exits.
     */
    private int width = 0;
    private int height = 0;

    private Context mContext;
    private long actionDownTime = 0;
    private float actionDownX = 0;
    private float actionDownY = 0;

    private long actionUpTime = 0;
    private float actionUpX = 0;
    private float actionUpY = 0;

    private float rotateDegree = 0;

    private InteractionListener mInteractionListener;

    /**
     * Previous move point; (0,0) means no move has been seen yet in this gesture.
     */
    private float latestX = 0;
    private float latestY = 0;

    private static final long ANIMATION_DURATION_FLING = 300;

    private static final int FLING_DIRECTION_LEFT = 1;
    private static final int FLING_DIRECTION_RIGHT = 2;

    /**
     * Set when a fling starts and read when it ends to choose the callback.
     */
    private int mFlingDirection;

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Capture repeats on each draw until a nonzero width is seen; after that the bounds stay
        // fixed even if the layout changes.
        if (0 == width) {
            mDefaultTop = getTop();
            mDefaultBottom = getBottom();
            mDefaultLeft = getLeft();
            mDefaultRight = getRight();

            width = mDefaultRight - mDefaultLeft;
            height = mDefaultBottom - mDefaultTop;
        }

        if (null != mInteractionListener) {
            // Reporting on every draw is how the postInvalidate calls in actionMove and in reset's
            // timer pass the tilt to the parent.
            mInteractionListener.rotate(rotateDegree);
        }
    };

    public void actionMove(float x, float y) {
        // A move that lands exactly at (0,0) is also treated as the first move and only records
        // the point.
        if (0 == latestX && 0 == latestY) {// first move.
            latestX = x;
            latestY = y;
            return;
        }
        float delX = x - latestX;
        float delY = y - latestY;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // Margins are cut to int on each step, so fractions are lost: with a left margin of 10 and
        // delX 0.7, the margin stays 10.
        int topMargin = (int) (params.topMargin + delY);
        int leftMargin = (int) (params.leftMargin + delX);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        setLayoutParams(params);
        // Horizontal steps of 2px or less move the card but leave the tilt unchanged.
        if (delX < 0 & Math.abs(delX) > 2) {// moveing left
            rotateDegree -= 0.2f;
            if (rotateDegree < -MAX_ROTATE_DEGREE) {
                rotateDegree = -MAX_ROTATE_DEGREE;
            }
            if (null != mInteractionListener) {// trigger left move
                // moveLeft fires only while the finger is in the left half of the device width;
                // moveRight needs the right half.
                if (x < DensityUtils.deviceWidthPX(mContext) / 2.0) {
                    mInteractionListener.moveLeft();
                }
            }
        } else if (delX > 0 & Math.abs(delX) > 2) {// moving right
            rotateDegree += 0.2f;
            if (rotateDegree > MAX_ROTATE_DEGREE) {
                rotateDegree = MAX_ROTATE_DEGREE;
            }
            if (null != mInteractionListener) {// trigger right move
                if (x >= DensityUtils.deviceWidthPX(mContext) / 2.0) {
                    mInteractionListener.moveRight();
                }
            }
        }
        postInvalidate();
        latestX = x;
        latestY = y;

    }

    /**
     * A down and up less than 200ms apart and more than 30px apart in x counts as a fling. For
     * example, down at x=100 and up at x=180 within 150ms gives dx=+1. If the up is at x=110, the
     * card returns to place and clickImage fires. A press of 200ms or more always returns to
     * place.
     */
    public void actionUp(float x, float y) {
        actionUpTime = System.currentTimeMillis();
        actionUpX = x;
        actionUpY = y;
        // With no down recorded, actionDownTime is 0, nothing animates and only the state below is
        // cleared.
        if (0 != actionUpTime && 0 != actionDownTime) {
            if (Math.abs(actionDownTime - actionUpTime) < 200) {// click or fling ~
                // 0.2 second
                if (actionDownX != 0 & actionUpX != 0) {
                    if (Math.abs(actionUpX - actionDownX) > 30) {
                        // Each of dx and dy becomes only its sign, ±1. A level swipe counts as downwards.
                        float dx = (actionUpX - actionDownX) / Math.abs(actionUpX - actionDownX);
                        float dy = actionUpY < actionDownY ? -1 : 1;
                        fling(dx, dy);
                    } else {
                        reset();
                        if (null != mInteractionListener) {
                            mInteractionListener.clickImage();
                        }
                    }
                } else {
                    reset();
                }
            } else {
                reset();
            }
        }
        // reset recode param
        latestX = 0;
        latestY = 0;
        actionDownTime = 0;
        actionUpTime = 0;
        actionDownX = 0;
        actionDownY = 0;
        actionUpX = 0;
        actionUpY = 0;
    }

    /**
     * The signs of dx and dy pick the corner: rightward exits go to the device width, leftward
     * exits to minus the card width, upward to minus the card height, and downward to the device
     * height. If either value is 0, no branch matches and the card animates to (0,0) with no
     * rotation.
     */
    public void fling(float dx, float dy) {
        Log.d("~~dx", dx + "");
        Log.d("~~dy", dy + "");
        float desX = 0, desY = 0;
        float degree = 0;
        if (dx > 0 & dy < 0) {// move to right top
            desX = DensityUtils.deviceWidthPX(mContext);
            desY = -height;
            degree = 20;
            mFlingDirection = FLING_DIRECTION_RIGHT;
        } else if (dx > 0 & dy > 0) {// move to right bottom
            desX = DensityUtils.deviceWidthPX(mContext);
            desY = DensityUtils.deviceHeightPX(mContext);
            degree = 20;
            mFlingDirection = FLING_DIRECTION_RIGHT;
        } else if (dx < 0 & dy < 0) {// move to left top
            desX = -width;
            desY = -height;
            degree = -20;
            mFlingDirection = FLING_DIRECTION_LEFT;
        } else if (dx < 0 & dy > 0) {// move to left bottom
            desX = -width;
            desY = DensityUtils.deviceHeightPX(mContext);
            degree = -20;
            mFlingDirection = FLING_DIRECTION_LEFT;
        }
        ObjectAnimator a1 = ObjectAnimator.ofFloat(this, "X", desX);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(this, "Y", desY);
        // Rotation starts from 0 explicitly, not from the view's current rotation.
        ObjectAnimator a3 = ObjectAnimator.ofFloat(this, "rotation", 0, degree);
        AnimatorSet ss = new AnimatorSet();
        ss.playTogether(a1, a2, a3);
        ss.setDuration(ANIMATION_DURATION_FLING);
        ss.setInterpolator(new AccelerateInterpolator());
        ss.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The drag tilt is cleared at the start so the parent stops rotating its canvas
                // while this view's own rotation property animates.
                rotateDegree = 0;
                postInvalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != mInteractionListener) {
                    if (mFlingDirection == FLING_DIRECTION_LEFT) {
                        mInteractionListener.flingLeft();
                    } else {
                        mInteractionListener.flingRight();
                    }
                }

                // Cleared so a later fling whose signs match no branch does not reuse this
                // direction.
                mFlingDirection = 0;

                // remove self
                ViewGroup parent = (ViewGroup) getParent();
                if (null != parent) {

                    ViewGroup pp = (ViewGroup) parent.getParent();
                    if (null != pp) {
                        pp.removeView(parent);
                        if (null != mInteractionListener) {// trigger remove
                            // self

                            mInteractionListener.remove();
                        }
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ss.start();
    }

    public void actionDown(float x, float y) {
        actionDownTime = System.currentTimeMillis();
        actionDownX = x;
        actionDownY = y;
    }

    /**
     * Animates back to the recorded bounds with overshoot while a Timer steps the tilt toward zero
     * over the same duration.
     */
    private void reset() {
        ObjectAnimator a1 = ObjectAnimator.ofFloat(this, "X", mDefaultLeft);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(this, "Y", mDefaultTop);
        ObjectAnimator a3 = ObjectAnimator.ofFloat(this, "rotation", 0);
        AnimatorSet ss = new AnimatorSet();
        ss.playTogether(a1, a2, a3);
        ss.setInterpolator(new OvershootInterpolator());
        ss.setDuration(ANIMATION_DURATION);
        ss.addListener(new Animator.AnimatorListener() {
            private Timer timer = new Timer();
            // Tilt size at the moment reset is called. With 10 degrees, each 10ms tick moves it by
            // 10*10/500 = 0.2, which reaches zero after 50 ticks, or 500ms.
            private final float orign = Math.abs(rotateDegree);
            private static final int INTERVAL = 10;

            @Override
            public void onAnimationStart(Animator animation) {
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {

                        if (rotateDegree < 0) {
                            rotateDegree += (INTERVAL * orign) / ANIMATION_DURATION;
                        } else {
                            rotateDegree -= (INTERVAL * orign) / ANIMATION_DURATION;
                        }
                        postInvalidate();
                    }
                }, 0, INTERVAL);
                if (null != mInteractionListener) {// trigger rest
                    // The listener is told at the start of the return, not at its end.
                    mInteractionListener.reset();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the tilt to exactly 0 and stops the timer, clearing whatever the fixed
                // steps left over.
                rotateDegree = 0;
                postInvalidate();
                timer.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        ss.start();
    }

    /**
     * CardParentLayout registers itself here on attach.
     */
    void setOnRotateListener(InteractionListener listener) {
        mInteractionListener = listener;
    }

    interface InteractionListener {

        void moveLeft();

        void moveRight();

        void rotate(float degree);

        void reset();

        void clickImage();

        void flingLeft();

        void flingRight();

        void remove();
    }
}
