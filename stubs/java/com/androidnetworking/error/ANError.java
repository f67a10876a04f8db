// Stand-in for the networking library's request error: carries the HTTP response when there was one.
package com.androidnetworking.error;

import okhttp3.Response;

/**
 * No error code, body or detail getters here, unlike the library.
 */
public class ANError extends Exception {

    private final Response response;

    /** A non-2xx answer. */
    public ANError(Response response) {
        this(response, null);
    }

    /** No answer (network failure): getResponse() is null. */
    public ANError(Throwable cause) {
        this(null, cause);
    }

    /** An answer whose body could not be read or parsed. */
    public ANError(Response response, Throwable cause) {
        super(response != null ? "HTTP " + response.code() : "network error", cause);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
