/*
 * Holds a decoded API error's status code and message; both are only read here.
 */
package com.solmelor.order.viewMod;

public class APIError {

    private int statusCode;
    private String error;

    public APIError() {
    }

    public int status() {
        return statusCode;
    }

    public String error() {
        return error;
    }
}
