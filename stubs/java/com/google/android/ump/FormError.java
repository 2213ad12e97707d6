// A stand-in for the UMP consent SDK's FormError (not served), written from its callers
// (app.picker.ResultCallback, MixedActionRunner).
package com.google.android.ump;

public final class FormError {
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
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
