/*
 * Runs Umeng update checks on a per-day schedule, keeping the time of the last check in
 * SharedPreferences so it survives restarts. init must run first, since checkAutoUpdate uses the
 * context and preferences it stores. checkAutoUpdate starts a check when forced or when the
 * interval has passed, and the Umeng listener records the check time and either shows the update
 * dialog or calls the caller's listener.
 */
package so.libart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AutoUpdater {

    private static final String TAG = AutoUpdater.class.getSimpleName();
    private static final String KEY_LAST_CHECK_TIME = "lastCheckTime";

    private static final AutoUpdater sInstance = new AutoUpdater();
    public static AutoUpdater getInstance() { return sInstance; }
    
    public interface NoUpdateListener {
        void onDone();
    }

    /**
     * Counted in days; 0 turns off unforced checks.
     */
    private long mAutoUpdateInterval = 0; // day
    private SharedPreferences mPrefs;
    private long mLastCheckedTime;
    private Context mContext;

    public AutoUpdater() {
    }

    public void init(Context context, long checkInterval) {
        mContext = context;
        mPrefs = context.getSharedPreferences(AutoUpdater.class.getSimpleName(), Context.MODE_PRIVATE);
        mLastCheckedTime = mPrefs.getLong(KEY_LAST_CHECK_TIME, 0);
        mAutoUpdateInterval =  checkInterval;
    }

    public void startAutoCheckUpdate(final Context context, final NoUpdateListener listener) {
        UmengUpdateAgent.setDefault();
        // With the automatic popup off, the dialog appears only through the listener below, which
        // also records the check time.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                case 0: // has update
                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                    setLastCheckedTime();
                    break;
                case 1: // has no update
                    // The listener is only told when no update is found; when an update exists the
                    // dialog is shown instead.
                    if (updateInfo != null) setLastCheckedTime();
                    if (listener != null) listener.onDone();
                    break;
                }
            }
        });
        UmengUpdateAgent.update(context);
    }

    public void checkAutoUpdate(boolean force, NoUpdateListener listener) {
        if (force || readyToAutoUpdate()) {
            startAutoCheckUpdate(mContext, listener);
        }
    }

    private void setLastCheckedTime() {
        mLastCheckedTime = TimeUtils.now();
        // commit writes synchronously, so the stored time is on disk before this returns.
        mPrefs.edit().putLong(KEY_LAST_CHECK_TIME, mLastCheckedTime).commit();
    }

    private boolean readyToAutoUpdate() {
        // For example, an interval of 3 needs 3 × 86,400,000 = 259,200,000 ms since the last
        // recorded check.
        return mAutoUpdateInterval != 0 && TimeUtils.now() - mLastCheckedTime >= mAutoUpdateInterval * TimeUtils.DAY;
    }
}
