/*
 * Immutable note pairing a text with a MessageCode. The one-argument constructors fill in the
 * missing part with UNKNOWN or with the text "Unknown".
 */
package com.dorrevex.bbt.network;

import java.io.Serializable;

public class RequestMessage implements Serializable {

    public static enum MessageCode {
        SUCCESSFUL,
        FAILURE,
        UNKNOWN;
    }

    private final CharSequence message;
    /**
     * Declared as Enum<MessageCode>, so getCode returns that wider type.
     */
    private final Enum<MessageCode> code;

    public RequestMessage(CharSequence message, Enum<MessageCode> code) {
        this.message = message;
        this.code = code;
    }

    public RequestMessage(CharSequence message) {
        this.message = message;
        this.code = MessageCode.UNKNOWN;
    }

    public RequestMessage(Enum<MessageCode> code) {
        this.message = "Unknown";
        this.code = code;
    }

    public CharSequence getMessage() {
        return message;
    }

    public Enum<MessageCode> getCode() {
        return code;
    }
}
