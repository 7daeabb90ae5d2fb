/*
 * Shows one card of a stacked deck of user cards, fills it with a user's photo, avatar, nickname,
 * photo count and gender icon, and places it by its position in the stack. Touches on this layout
 * are passed to the child CardView. The CardView reports drags, flings, resets and removal back
 * through InteractionListener, and this layout relays them to the OnCardViewsMoveListener set by
 * its owner. setUrl, setmImageButtonLeft and setIndex are meant to be called before the view is
 * attached, because attaching looks up the children and, for index 1 or below, binds the user
 * data.
 */
package com.teldevio.piaowu.ui.jiaoyou.view.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FensiUser;
import com.teldevio.piaowu.ui.jiaoyou.activity.DetailPersonInfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardParentLayout extends LinearLayout implements View.OnTouchListener, CardView.InteractionListener {
    /**
     * flingOut uses this only to pick the sign of the horizontal value it passes to
     * CardView.fling.
     */
    public enum FLING_DIRECTION{
        FLING_LEFT,
        FLING_RIGHT
    }
    private Context mContext;

    private ImageView mImageView;
    private CardView mCardView;
    private CircleImageView mImageButtonLeft;
    private LinearLayout mImageButtonRight;
    private TextView user_nickename,photo_count;
    private ImageView iv_sex;

    /**
     * Tilt last reported by the CardView through rotate(); onDraw rotates the canvas by it.
     */
    private float mRotateDegree;

    /**
     * Stack position: a larger value draws the card smaller and lower (see anim), and only
     * positions 1 and below load content.
     */
    private int index;
    private String url;//用户默认图片
    private FensiUser userinfo;//用户的个人信息

    private OnCardViewsMoveListener mOnCardViewsMoveListener;

    /**
     * Opens the detail screen with the stored user's id; it is attached to the avatar view, so
     * userinfo must be set before that view can be tapped.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /*跳到用户详细信息界面*/
            Intent intent=new Intent(mContext, DetailPersonInfoActivity.class);
            intent.putExtra("userid",userinfo.getUserid());
            mContext.startActivity(intent);
        }
    };

    public CardParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public CardParentLayout(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check makes the lookup, listener setup and first animation run once, even if
        // the view is detached and attached again.
        if (null == mCardView) {
            // init
            mCardView = (CardView) findViewById(R.id.cardView);
            mImageView = (ImageView) mCardView.findViewById(R.id.imageView);
            mImageButtonLeft = (CircleImageView) mCardView.findViewById(R.id.imageButtonLeft);
            mImageButtonLeft.setOnClickListener(listener);
            user_nickename= (TextView) mCardView.findViewById(R.id.user_nickename);
            photo_count= (TextView) mCardView.findViewById(R.id.photo_count);
            iv_sex= (ImageView) mCardView.findViewById(R.id.iv_sex);
            mImageButtonRight = (LinearLayout) mCardView.findViewById(R.id.imageButtonRight);
            mCardView.setOnRotateListener(this);
            // The whole wrapper receives the gesture, so coordinates passed to the CardView are in
            // this layout's space, not the card's.
            setOnTouchListener(this);
            anim(index, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates about the canvas origin, the top-left corner, by the degree the CardView last
        // reported.
        canvas.rotate(mRotateDegree);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before attachment the CardView has not been looked up, so the event is declined.
        if (null == mCardView) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCardView.actionDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mCardView.actionUp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mCardView.actionMove(x, y);
                break;
        }
        // Every action is consumed, including ones not handled above, so this layout keeps getting
        // the MOVE and UP events of the gesture.
        return true;
    }

    @Override
    public void rotate(float degree) {
        mRotateDegree = degree;
        // Schedules onDraw so the new degree is applied.
        postInvalidate();
    }

    @Override
    public void clickImage() {
        // nothing todo.
    }

    /**
     * Left and right flings reach the same owner callback; the direction is not passed on.
     */
    @Override
    public void flingLeft() {
        if (null != mOnCardViewsMoveListener) {
            mOnCardViewsMoveListener.fling(this);
        }
    }

    @Override
    public void flingRight() {
        if (null != mOnCardViewsMoveListener) {
            mOnCardViewsMoveListener.fling(this);
        }
    }

    /**
     * Left and right drags both map to moveing(), again without direction.
     */
    @Override
    public void moveLeft() {
        if (null != mOnCardViewsMoveListener) {
            mOnCardViewsMoveListener.moveing(this);
        }
    }

    @Override
    public void moveRight() {
        if (null != mOnCardViewsMoveListener) {
            mOnCardViewsMoveListener.moveing(this);
        }
    }

    @Override
    public void reset() {
        if (null != mOnCardViewsMoveListener) {
            mOnCardViewsMoveListener.reset(this);
        }
    }

    @Override
    public void remove() {
        if (null != mOnCardViewsMoveListener) {
            mOnCardViewsMoveListener.remove(this);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the user whose fields anim binds and whose id the click listener sends.
     */
    public void setmImageButtonLeft(FensiUser userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The vertical value is always -1, so the card leaves toward a top corner: top-left for
     * FLING_LEFT, top-right otherwise.
     */
    public void flingOut(FLING_DIRECTION fling_direction) {
        if (null != mCardView) {
            if (fling_direction == FLING_DIRECTION.FLING_LEFT) {
                mCardView.fling(-1f, -1f);
            } else {
                mCardView.fling(1f, -1f);
            }
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 重新设置index，并执行对应位置的动画（无回弹效果）
     */
    public void cycAnim(int index) {
        setIndex(index);
        anim(index, false);
    }

    /**
     * Caps the position at 8, then scales by 1 - 0.02 * index and shifts down 8dp per position:
     * index 3 gives scale 0.94 and 24dp, and index 12 is treated as 8, giving 0.84 and 64dp. isTmp
     * adds an overshoot bounce.
     */
    private void anim(int index, boolean isTmp) {
        // 最多按第8层计算缩放和位移
        if (index > 8)
            index = 8;

        // Only positions 1 and below, including the negative value startTmpAnim can pass, load
        // images and text, so cards deeper in the stack fetch nothing until they move up.
        if (index <= 1) {
            // 加载资源放在这里，循环利用
            ImageLoader.getInstance().displayImage(url, mImageView, RFDisplayImageOptions.buildDefaultFriendface());
            ImageLoader.getInstance().displayImage(ImageUrlUtils.url(userinfo.getAvatar()), mImageButtonLeft, RFDisplayImageOptions.buildDefaultFriendface());
            user_nickename.setText(userinfo.getNikeName());
            photo_count.setText(userinfo.getIcon_count()+"");
            // Gender 0 and 1 both show the male icon and 2 shows the female icon; any other value
            // leaves the previous background in place.
            if(userinfo.getGender()==1 || userinfo.getGender()==0){
                iv_sex.setBackgroundResource(R.drawable.gender_man);
            }else if(userinfo.getGender()==2){
                iv_sex.setBackgroundResource(R.drawable.gender_woman);

            }
        }

        float scaled = 1 - 0.02f * index;
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(mCardView, "scaleX", scaled);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(mCardView, "scaleY", scaled);
        ObjectAnimator oaTranslationY = ObjectAnimator.ofFloat(mCardView, "translationY", DensityUtils.dip2px(mContext, 8) * index);
        AnimatorSet set = new AnimatorSet();
        if (isTmp) {
            set.setInterpolator(new OvershootInterpolator());
        }
        set.setDuration(CardView.ANIMATION_DURATION);
        set.playTogether(oaScaleX, oaScaleY, oaTranslationY);
        set.start();
    }

    /**
     * Animates to one position nearer the front with overshoot but leaves the stored index
     * unchanged. For index 0 this passes -1, giving scale 1.02 and a shift 8dp upward.
     */
    public void startTmpAnim() {
        anim(index - 1, true);
    }

    public void setOnCardViewsMoveListener(OnCardViewsMoveListener listener) {
        mOnCardViewsMoveListener = listener;
    }

    /**
     * Callbacks for the owner of the stack, each receiving the card that raised the event.
     */
    public interface OnCardViewsMoveListener  {
        void moveing(CardParentLayout cardViews);
        void reset(CardParentLayout cardViews);
        void remove(CardParentLayout cardViews);
        void fling(CardParentLayout cardViews);
    }
}
