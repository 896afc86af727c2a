/*
 * A card layout that inflates R.layout.notification into itself and caches its title, link,
 * browser icon, divider and two buttons. NotificationServiceBase fills the card through the
 * setters and attaches the click listeners. Both constructors reach init, so every setter relies
 * on those views having been found in the layout.
 */
package so.libart.openlink.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.libart.openlink.R;

public class NotificationView extends LinearLayout {
    private TextView mTitleTV;
    private TextView mLinkTV;
    private Button mMoreBtn;
    private Button mScanBtn;
    private View mButtonsView;
    private View mDividerView;
    private ImageView mBrowserIV;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root places the layout's children directly under this
        // LinearLayout.
        inflate(context, R.layout.notification, this);
        mTitleTV = (TextView) findViewById(R.id.notification_title);
        mLinkTV = (TextView) findViewById(R.id.notification_link);
        mBrowserIV = (ImageView) findViewById(R.id.notification_icon_browser);
        mButtonsView = findViewById(R.id.notification_buttons);
        mDividerView = findViewById(R.id.notification_divider);
        mMoreBtn = (Button) findViewById(R.id.notification_more_btn);
        mScanBtn = (Button) findViewById(R.id.notification_scan_btn);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setTitle(int strId) {
        mTitleTV.setText(strId);
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setLink(String link) {
        mLinkTV.setText(link);
    }

    public void setBrowserIcon(int resId) {
        mBrowserIV.setImageResource(resId);
    }

    /**
     * The button row and the divider change together; GONE rather than INVISIBLE lets the card
     * shrink when they are hidden.
     */
    public void setButtonsVisible(boolean visible) {
        mButtonsView.setVisibility(visible ? VISIBLE : GONE);
        mDividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        mMoreBtn.setOnClickListener(listener);
    }

    public void setOnScanClickListener(OnClickListener listener) {
        mScanBtn.setOnClickListener(listener);
    }
}
