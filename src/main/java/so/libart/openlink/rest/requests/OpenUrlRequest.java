/*
 * Request payload carrying a list of link strings in content, with type preset to "url" unless
 * overwritten.
 */
package so.libart.openlink.rest.requests;

import java.util.List;

public class OpenUrlRequest extends BaseRequest {
    public String did;

    /**
     * 数据类型。网址为"url"
     */
    public String type = "url";
    public String model;

    /**
     * 链接信息，JSON数组
     */
    public List<String> content;

}
