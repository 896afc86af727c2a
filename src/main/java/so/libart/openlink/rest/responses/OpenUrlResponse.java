/*
 * Response to the link request, adding online status and two millisecond timestamps to the
 * inherited status code and message.
 */
package so.libart.openlink.rest.responses;

public class OpenUrlResponse extends BaseResponse {

    /**
     * 是否在线
     */
    public boolean active;

    /**
     * 时间戳：当前系统在线时长(ms)
     */
    public long stime;

    /**
     * 时间戳：最近操作时间(ms)
     */
    public long otime;

}
