package com.prinetix.lib.network;

/**
 * The server answered, but with a non-zero code. Raised by Transformer.serverTransformer and
 * turned by RxSubscriber into an ApiException carrying the same code and msg.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
