/*
 * Draws a floating card over other apps to announce a link, then removes it. onCreate builds a
 * hidden root that holds one NotificationView. Each onStartCommand attaches the window once,
 * cancels any running countdown, fills the card from the intent and slides it in. A timeout,
 * swipe, outside touch or tap each lead to hideView, which animates the root away and calls
 * stopSelf; onDestroy then removes the window.
 */
package so.libart.openlink.notification;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import so.libart.openlink.Constants;
import so.libart.openlink.R;
import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.mainpage.MainActivity;
import so.libart.openlink.utils.ViewUtils;
import so.libart.openlink.widget.SwipeDismissTouchListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotificationServiceBase extends Service {
    private static final String TAG = NotificationServiceBase.class.getSimpleName();
    protected static final String EXTRA_LINK = "extra_link";
    protected static final String EXTRA_BROWSER_URL = "extra_browser_url";
    /**
     * The countdown tick in milliseconds, which is also the full display time that onCreate sets.
     */
    private static final long INTERVAL = 100;

    private enum DismissType {
        AUTO_DISMISS, SWIPE_DISMISS
    }

    private final Handler mHandler = new Handler();

    /**
     * Trace: mDisplayTime is 100, so the first tick, one second after the slide-in ends, takes
     * mRemainTime from 100 to 0 and hides the card. While the card is dragged away from its rest
     * position, each tick restores 100 and reposts, so the card stays until it is released.
     */
    private final Runnable mDismissTimer = new Runnable() {
        @Override
        public void run() {
            final ViewGroup view = mView;
            if (ViewHelper.getTranslationX(view) == 0f 
                    && ViewHelper.getTranslationY(view) == 0f) {
                mRemainTime -= INTERVAL;
            } else {
                resetTimer();
            }

            if (mRemainTime <= 0) {
                hideView(DismissType.AUTO_DISMISS);
            } else {
                mHandler.postDelayed(mDismissTimer, INTERVAL);
            }
        }
    };
    private long mRemainTime;
    private NotificationView mView;
    private WindowManager mWindowManager;
    private long mDisplayTime;
    /**
     * Makes addView run at most once per service instance, and tells onDestroy whether there is a
     * window to remove.
     */
    private boolean mIsViewAdded;
    private ViewGroup mRootView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDisplayTime = INTERVAL;

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent so it can be attached directly as a window; it stays GONE until
        // showView.
        mRootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.notification_wrapper,
                null);
        mRootView.setVisibility(View.GONE);
        
        final NotificationView view = new NotificationView(this);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The card width is the shorter screen side: on a 1080x1920 screen it is 1080 in either
        // orientation, so rotating does not widen the card.
        final int minWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = minWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(lp);

        mView = view;

        mRootView.addView(mView);

        resetTimer();
    }

    private void resetTimer() {
        mRemainTime = mDisplayTime;
    }

    private void displayWindow() {
        if (!mIsViewAdded) {
            // Full width, centered at the top, above normal apps. It is not focusable, so key
            // input stays with the app underneath, and touches outside the window are reported to
            // the root's touch listener.
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            mWindowManager.addView(mRootView, layoutParams);
            mRootView.requestFocus();
        }
        mIsViewAdded = true;
    }

    /**
     * Receives the results of SwipeDismissTouchListener for both the card and the root; dismissing
     * is always allowed and expanding never is.
     */
    private final SwipeDismissTouchListener.DismissCallbacks mDismissCallbacks = new SwipeDismissTouchListener.DismissCallbacks() {

        @Override
        public boolean canDismiss() {
            return true;
        }

        @Override
        public boolean canExpand() {
            return false;
        }

        @Override
        public void onDismiss(View view, Object token, int code) {
            // 0 and 1 are horizontal swipes, 2 is an unknown dismiss, 3 restarts the timer
            switch (code) {
            case 0:
            case 1:
                hideView(DismissType.SWIPE_DISMISS);
                break;
            case 2:
                hideView(DismissType.AUTO_DISMISS);
                break;
            case 3:
                resetTimer();
                return;
            }
            // For codes 0 to 2 the card disappears at once, while the root's exit animation and
            // stopSelf run.
            view.setVisibility(View.GONE);
        }

        @Override
        public void outside() {
            hideView(DismissType.AUTO_DISMISS);
        }

    };

    /**
     * Starts the service's exit, then opens MainActivity with the link and the chosen browser URL;
     * url is null for the more button.
     */
    private void handleClick(String link, String url) {
        hideView(DismissType.AUTO_DISMISS);
        MainActivity.startFromNotification(this, link, url);
    }

    private void setupView(Intent intent) {
        final String link = intent.getStringExtra(EXTRA_LINK);
        // A missing URL, or one BrowserManager cannot resolve, falls back to the scanner
        // placeholder, and its camera URL then becomes the click target.
        String url = intent.getStringExtra(EXTRA_BROWSER_URL);
        Browser browser = null;
        if (url != null) {
            browser = BrowserManager.getInstance().getBrowserByUrl(url);
        }

        if (browser == null) {
            browser = Browser.createFakeForScanner(getString(R.string.open_on_new_browser));
            url = browser.getUrl();
        }

        final String clickUrl = url;
        mView.setLink(link);

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(link, clickUrl);
            }
        });

        mView.setBrowserIcon(ViewUtils.getBrowserIcon(browser.getType()));
        mView.setTitle(browser.getNick());

        // The scan and more buttons appear only for a real browser; the placeholder already
        // targets the camera.
        if (browser.getType() != Browser.Type.SCAN) {
            mView.setButtonsVisible(true);
            mView.setOnScanClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(link, Constants.BROWSER_URL_CAMERA);
                }
            });
            mView.setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(link, null);
                }
            });
        } else {
            mView.setButtonsVisible(false);
        }

        final SwipeDismissTouchListener listener = new SwipeDismissTouchListener(mView, true,
                mDismissCallbacks);

        mView.setClipChildren(false);
        mView.setClipToPadding(false);

        mView.setOnTouchListener(listener);
        // A touch outside the window is delivered to its root view only.
        mRootView.setOnTouchListener(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        displayWindow();
        // Cancels any tick left from an earlier showing; showView posts a new tick when its
        // slide-in ends.
        mHandler.removeCallbacks(mDismissTimer);
        setupView(intent);
        showView();

        // Not sticky: a killed service is not restarted, so setupView is not handed the null
        // intent that a sticky restart would deliver.
        return START_NOT_STICKY;
    }

    /**
     * Places the card 300 px above its rest position and fully transparent, then over 200 ms
     * slides it down and fades it to 0.98 alpha; the countdown is posted one second after that.
     */
    private void showView() {
        final ViewGroup view = mView;

        final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHandler.postDelayed(mDismissTimer, 1000);
            }
        };
        
        ViewHelper.setTranslationX(view, 0f);
        ViewHelper.setTranslationY(view, -300f);
        ViewHelper.setAlpha(view, 0f);
        
        ViewPropertyAnimator.animate(view)
                .setDuration(200)
                .alpha(0.98f)
                .translationY(0f)
                .translationX(0f)
                .setListener(listener);
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the whole root over 50 ms and calls stopSelf when the fade ends; an auto dismiss also
     * moves the root up 300 px, and a swipe moves it left 400 px.
     */
    private void hideView(DismissType dismissType) {
        mHandler.removeCallbacks(mDismissTimer);

        final View view = mRootView;
        final ViewPropertyAnimator animator = ViewPropertyAnimator.animate(view)
                .setDuration(50)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stopSelf();
                    }
                });

        switch (dismissType) {
        case AUTO_DISMISS:
            animator.translationY(-300f);
            break;
        case SWIPE_DISMISS:
            animator.translationX(-400f);
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mDismissTimer);

        // The window is removed only if displayWindow attached it, because removing a view that
        // was never attached throws.
        if (mIsViewAdded) {
            mWindowManager.removeViewImmediate(mRootView);
        }
    }
}
