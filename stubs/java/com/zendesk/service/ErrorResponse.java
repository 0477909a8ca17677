package com.zendesk.service;

/**
 * Stand-in for the Zendesk SDKs' error (the SDKs are not served by a registry): why a call failed.
 */
public interface ErrorResponse {

    /** What went wrong, e.g. "HTTP 500" or the network failure's message. */
    String getReason();

    /** The server's reply body, or "" when none came. */
    String getResponseBody();
}
