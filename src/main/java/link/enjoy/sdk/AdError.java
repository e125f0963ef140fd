/*
 * Pairs a numeric error code with a readable message, and AdListener.onError receives an AdError.
 * The constants cover network, server, cache, resource, load and unknown failures. The fields have
 * no setters, so the shared constants cannot be changed after creation.
 */
package link.enjoy.sdk;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError(1000, "NetWork Error");
    public static final AdError SERVER_ERROR = new AdError(2000, "Server Error");
    public static final AdError CACHE_ERROR = new AdError(1001, "Cache Error");
    public static final AdError RESOURCE_ERROR = new AdError(1004, "Resource Load Error");
    public static final AdError UNKNOWN_ERROR = new AdError(-1, "Unknown Error");
    public static final AdError LOAD_ERROR = new AdError(2000, "Ad LoadError");

    private int errorCode;
    private String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
