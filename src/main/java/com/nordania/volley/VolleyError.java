package com.nordania.volley;

/**
 * A request that got no usable answer: no connection, an HTTP error or an unreadable body.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
