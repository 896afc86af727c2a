/*
 * Builds the server's addresses and sends link-opening requests as JSON over HTTP. openLink wraps
 * one url in a list for openLinks, which fills an OpenUrlRequest and posts it through NetClient.
 * BaseResponseHandler parses the reply with Gson into the given response class. It then reports a
 * Status and the parsed object to the caller's SiteResponseHandler. init does nothing, and the url
 * helpers are static.
 */
package so.libart.openlink.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

import so.libart.openlink.data.Status;
import so.libart.openlink.net.NetClient;
import so.libart.openlink.rest.requests.BaseRequest;
import so.libart.openlink.rest.requests.OpenUrlRequest;
import so.libart.openlink.rest.responses.BaseResponse;
import so.libart.openlink.rest.responses.OpenUrlResponse;

public class SiteManager {
    private static final String TAG = SiteManager.class.getSimpleName();

    private static final String SERVER_URL = "http://linkserver.example";
    private static final String CHARSET = "utf8";
    private static final String CONTENT_TYPE = "application/json";

    // ---- Singleton
    private static final SiteManager sInstance = new SiteManager();

    public static SiteManager getInstance() {
        return sInstance;
    }

    private SiteManager() {
    }

    public void init(Context context) {
    }

    public static String getSiteUrl() {
        return SERVER_URL;
    }

    public static String getSiteHelpUrl() {
        return SERVER_URL + "/help";
    }

    public static String getSiteAppUrl() {
        return SERVER_URL + "/dl/xopen.apk";
    }

    /**
     * The target url goes into a one-element list, so the server receives the same request shape
     * as for several links.
     */
    public RequestHandle openLink(Context context, String openUrl, String targetUrl, final SiteResponseHandler<OpenUrlResponse> handler) {
        List<String> urls = new ArrayList<String>();
        urls.add(targetUrl);
        return openLinks(context, openUrl, urls, handler);
    }

    public RequestHandle openLinks(Context context, String openUrl, List<String> targetUrls, final SiteResponseHandler<OpenUrlResponse> handler) {
        OpenUrlRequest request = new OpenUrlRequest();
        request.content = new ArrayList<>();
        request.content.addAll(targetUrls);

        return post(context, openUrl, request, OpenUrlResponse.class, handler);
    }

    /**
     * Serialises the request with Gson into a JSON body marked application/json. If building the
     * body throws UnsupportedEncodingException, nothing is sent and null is returned, so callers
     * must allow for a null handle.
     */
    private <T extends BaseResponse> RequestHandle post(Context context, String url, BaseRequest request, Class<T> cls, final SiteResponseHandler<T> handler) {
        Gson gson = new Gson();
        String json = gson.toJson(request);

        RequestHandle requestHandle = null;
        try {
            StringEntity content = new StringEntity(json, CHARSET);
            content.setContentType(CONTENT_TYPE);
            requestHandle = NetClient.getInstance().post(context, url, null, content, CONTENT_TYPE, new BaseResponseHandler<T>(cls, handler));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return requestHandle;
    }

    /**
     * Sends a GET with no parameters. The reply goes through the same parsing and status mapping
     * as post.
     */
    private <T extends BaseResponse> RequestHandle get(Context context, String url, Class<T> cls, final SiteResponseHandler<T> handler) {
        return NetClient.getInstance().get(context, url, null, new BaseResponseHandler<T>(cls, handler));
    }

    /**
     * Bridges the HTTP library's callbacks to SiteResponseHandler, carrying the response class
     * used for parsing.
     */
    public static class BaseResponseHandler<R extends BaseResponse> extends BaseJsonHttpResponseHandler {
        private SiteResponseHandler<R> mHandler;
        private Class mCls;

        public BaseResponseHandler(Class cls, SiteResponseHandler<R> handler) {
            mCls = cls;
            mHandler = handler;
        }

        @Override
        protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            Gson gson = new Gson();
            return gson.fromJson(rawJsonData, mCls);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
            // The parsed object is cast to R, which matches because post passes R's class as cls.
            mHandler.onResponse(Status.STATUS_OK, (R) response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
            Log.i(SiteManager.TAG, "status " + statusCode);
            // Status 0: no HTTP reply came back at all.
            if (statusCode == 0) {
                mHandler.onResponse(Status.STATUS_NETWORK_ERROR, null);
            } else {
                mHandler.onResponse(Status.STATUS_SERVER_ERROR, null);
            }
        }
    }

    public interface SiteResponseHandler<R extends BaseResponse> {
        void onResponse(Status status, R response);
    }
}
