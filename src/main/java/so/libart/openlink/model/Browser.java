/*
 * Describes a target browser by URL, nickname, type, creation time and active flag. Instances come
 * from createFromQRCode, which parses a QR code string with the app's own scheme, or from
 * createFakeForScanner, which builds a SCAN placeholder aimed at the camera URL.
 */
package so.libart.openlink.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import so.libart.openlink.Constants;
import so.libart.utils.TimeUtils;

public class Browser {
    private String mUrl;
    private String mNick;
    private Type mType;
    private long mCreateTime = TimeUtils.now();
    private boolean mActive;

    public static enum Type {
        CHROME, IE, FIREFOX, SAFARI, OPERA, OTHERS, SCAN
    }

    /**
     * Matching ignores case: null or empty gives OTHERS, "chrome" gives CHROME, "ext_chrome" also
     * reaches CHROME through the catch, and an unknown name such as "foo" gives OTHERS.
     */
    public static Type getType(String typeStr) {
        Type ret;
        if (TextUtils.isEmpty(typeStr)) {
            ret = Type.OTHERS;
        } else {
            String newTypeStr = typeStr.toUpperCase(Locale.US);
            try {
                ret = Type.valueOf(newTypeStr);
            } catch (Exception e) {
                ret = newTypeStr.equals("EXT_CHROME") ? Type.CHROME : Type.OTHERS;
            }
        }

        return ret;
    }

    public static Browser createFakeForScanner(String opening) {
        Browser browser = new Browser();
        browser.mNick = opening;
        // The creation time is zeroed here, while parsed browsers keep TimeUtils.now().
        browser.mCreateTime = 0;
        browser.mType = Type.SCAN;
        browser.mUrl = Constants.BROWSER_URL_CAMERA;
        return browser;
    }

    public String getUrl() {
        return mUrl;
    }

    public Type getType() {
        return mType;
    };

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        this.mNick = nick;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    protected Browser() {

    }

    public static Browser createFromQRCode(String content) {
        Browser browser = null;
        Uri uri = Uri.parse(content);

        // Content with any other scheme makes this return null.
        if (uri != null && Constants.XOPEN_SCHEME.equals(uri.getScheme())) {
            browser = new Browser();
            // Only the first match of the scheme text, read as a regular expression, becomes http;
            // the type comes from the b query parameter.
            browser.mUrl = content.replaceFirst(Constants.XOPEN_SCHEME, "http");
            String browserType = uri.getQueryParameter("b");
            browser.mType = Browser.getType(browserType);
        }
        return browser;
    }
}
