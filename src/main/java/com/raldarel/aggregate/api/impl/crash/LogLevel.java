/*
 * Five log level constants; ordinal() follows declaration order, V at 0 through E at 4.
 */
package com.raldarel.aggregate.api.impl.crash;

public enum LogLevel {
    V,
    D,
    I,
    W,
    E
}
