package h.h.c;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's InvalidProtocolBufferException: input that is not a valid message.
 */
public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
