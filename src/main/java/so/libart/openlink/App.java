/*
 * Starts the app: turns on crash reporting and analytics, sets update checks to once a day, starts
 * the keep-alive service, and gives each singleton manager the application context. getInstance()
 * returns the running Application object and stays null until onCreate has run.
 */
package so.libart.openlink;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import so.libart.openlink.background.KeepAliveService;
import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.manager.ClipboardManager;
import so.libart.openlink.manager.HistoryManager;
import so.libart.openlink.manager.SiteManager;
import so.libart.openlink.notification.NotificationManager;
import so.libart.utils.AutoUpdater;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // enable crashlytics
        Fabric.with(this, new Answers(), new Crashlytics());

        // Assigned before init() so that getInstance() already returns this object while the
        // managers below start up.
        sInstance = this;

        init();
    }

    private void init() {
        // update check interval: one day (AutoUpdater counts in days)
        AutoUpdater.getInstance().init(this, 1);

        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance()
                .get(AnalyticsTrackers.Target.APP)
                .enableAutoActivityTracking(true);

        KeepAliveService.start(this);

        // ClipboardManager registers its change listener here. Later clipboard changes reach
        // NotificationManager and BrowserManager, which are set up a few lines below.
        ClipboardManager.getInstance().init(this);
        HistoryManager.getInstance().init(this);
        BrowserManager.getInstance().init(this);
        SiteManager.getInstance().init(this);

        NotificationManager.getInstance().init(this);
    }

    public static App getInstance() {
        return sInstance;
    }

    private static App sInstance;

}
