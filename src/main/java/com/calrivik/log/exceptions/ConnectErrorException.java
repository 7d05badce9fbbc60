/*
 * Checked exception that carries another throwable as its cause.
 */
package com.calrivik.log.exceptions;

public class ConnectErrorException extends Exception {
    public ConnectErrorException(Throwable cause) {
        super(cause);
    }
}
