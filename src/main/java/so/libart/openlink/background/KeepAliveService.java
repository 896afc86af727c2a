package so.libart.openlink.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sticky service that keeps the process, and so the clipboard listener, alive.
 */
public class KeepAliveService extends Service {
    public static void start(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
