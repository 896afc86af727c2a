package so.libart.openlink.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Lets a view be swiped away. onDismiss gets code 0 for a swipe to the left past half the view's
 * width, 1 for one to the right, 2 for a swipe up past half its height, and 3 for a swipe let go
 * before that, after which the view slides back. A touch outside the window calls outside().
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    public interface DismissCallbacks {
        boolean canDismiss();

        boolean canExpand();

        void onDismiss(View view, Object token, int code);

        void outside();
    }

    private static final int CODE_LEFT = 0;
    private static final int CODE_RIGHT = 1;
    private static final int CODE_UP = 2;
    private static final int CODE_BACK = 3;
    private static final long BACK_ANIMATION_TIME = 150; // ms

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;
    private final int mSlop;
    private float mDownX, mDownY;
    private boolean mTracking, mSwipingX, mSwipingY;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
        mSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates, as the view moves under the finger.
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_OUTSIDE:
            mCallbacks.outside();
            return false;
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mTracking = mCallbacks.canDismiss();
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mTracking && !mSwipingX && !mSwipingY) {
                mSwipingX = Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(dy);
                mSwipingY = !mSwipingX && -dy > mSlop;
                if (mSwipingX || mSwipingY) {
                    // The view stops treating the touch as a press, so no click follows.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mView.onTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (mSwipingX) {
                ViewHelper.setTranslationX(mView, dx);
            } else if (mSwipingY) {
                ViewHelper.setTranslationY(mView, Math.min(dy, 0f));
            }
            return mSwipingX || mSwipingY;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean swiping = mSwipingX || mSwipingY;
            boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
            int code = CODE_BACK;
            if (up && mSwipingX && Math.abs(dx) > mView.getWidth() / 2) {
                code = dx > 0 ? CODE_RIGHT : CODE_LEFT;
            } else if (up && mSwipingY && -dy > mView.getHeight() / 2) {
                code = CODE_UP;
            }
            mTracking = mSwipingX = mSwipingY = false;
            if (swiping) {
                if (code == CODE_BACK) {
                    ViewPropertyAnimator.animate(mView).setDuration(BACK_ANIMATION_TIME)
                            .translationX(0f).translationY(0f);
                }
                mCallbacks.onDismiss(mView, mToken, code);
            }
            return swiping;
        }
        return false;
    }
}
