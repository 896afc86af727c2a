/*
 * Sends HTTP calls through one AsyncHttpClient owned by an eagerly built singleton, so all callers
 * share its settings and thread pool. Both methods return at once with a RequestHandle that can
 * cancel the request, and results arrive through the given response handler.
 */
package so.libart.openlink.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class NetClient {
    private static final NetClient sInstance = new NetClient();
    private AsyncHttpClient mClient = new AsyncHttpClient();

    public static NetClient getInstance() {
        return sInstance;
    }

    private NetClient() {
    }

    public RequestHandle get(Context context, String url, Header[] headers, ResponseHandlerInterface responseHandler) {
        // No request parameters are passed, so any query must already be part of url.
        return mClient.get(context, url, headers, null, responseHandler);
    }

    public RequestHandle post(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
            ResponseHandlerInterface responseHandler) {
        return mClient.post(context, url, headers, entity, contentType, responseHandler);
    }
}
