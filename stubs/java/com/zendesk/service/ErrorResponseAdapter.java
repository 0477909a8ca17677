package com.zendesk.service;

/**
 * Stand-in for the Zendesk SDKs' plain error (the SDKs are not served by a registry).
 */
public class ErrorResponseAdapter implements ErrorResponse {

    private final String reason;
    private final String responseBody;

    public ErrorResponseAdapter(String reason) {
        this(reason, "");
    }

    public ErrorResponseAdapter(String reason, String responseBody) {
        this.reason = reason;
        this.responseBody = responseBody == null ? "" : responseBody;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public String getResponseBody() {
        return responseBody;
    }

    @Override
    public String toString() {
        return reason;
    }
}
