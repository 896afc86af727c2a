/*
 * Outcome codes given to response callbacks: success, or the kind of error.
 */
package so.libart.openlink.data;

public enum Status {
    STATUS_OK,
    STATUS_NETWORK_ERROR,
    STATUS_SERVER_ERROR,
    STATUS_REQUEST_ERROR,
    STATUS_UNKNOWN_ERROR
}
