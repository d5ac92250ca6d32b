/*
 * Request methods; all() builds a new array of the four constants on each call.
 */
package p.haeg.ads;

public enum HttpMethod {
    GET,
    POST,
    UPDATE,
    DELETE;

    public static HttpMethod[] all(){
        return new HttpMethod[]{GET,POST,UPDATE,DELETE};
    }
}
