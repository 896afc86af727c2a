/*
 * Common response fields: a numeric status code compared against the constants below, where 0
 * means success, plus a text message.
 */
package so.libart.openlink.rest.responses;

public class BaseResponse {
    public static final int CODE_OK = 0;
    public static final int CODE_SYSTEM_ERROR = 1001;
    public static final int CODE_BROWSER_TIMEOUT = 1002;

    /**
     * 状态码：成功为0
     */
    public int code;

    /**
     * 对状态的文字描述
     */
    public String msg;


}
