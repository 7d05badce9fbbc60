/*
 * Serializable wrapper for one result of any type, with no accessor; serializing it succeeds only
 * if the wrapped value is serializable too.
 */
package com.raldarel.aggregate.api.impl.model;

import java.io.Serializable;

public class ThirdAuthRet<T> implements Serializable {
    private T result;

    public ThirdAuthRet(T result) {
        this.result = result;
    }
}
