/*
 * Empty common supertype shared by the REST request payload classes.
 */
package so.libart.openlink.rest.requests;

public class BaseRequest {

}
