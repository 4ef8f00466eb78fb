package com.prinetix.lib.network;

/**
 * The one error type RxSubscriber hands to its onError(ApiException). code is the server's code
 * when the server answered with a non-zero code (the cause is then a ServerException); otherwise
 * it is one of the local codes below, which tell a failed connection apart from a bad reply.
 * message is the text the screens show.
 */
public class ApiException extends Exception {
    /** The request never got an answer: no connection, timeout, refused, reset. */
    public static final int NETWORK_ERROR = 1001;
    /** The server answered with an HTTP status other than 2xx. */
    public static final int HTTP_ERROR = 1002;
    /** The answer could not be read as the expected JSON. */
    public static final int PARSE_ERROR = 1003;
    /** Any other failure, e.g. an exception thrown while handling the result. */
    public static final int UNKNOWN = 1000;

    public int code;
    public String message;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
