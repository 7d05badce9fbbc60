/*
 * Mutable holder for an event name, a float value to sum, and extra key-value data.
 */
package com.raldarel.aggregate.api.impl.model;

import java.util.Map;

public class FBAppEventRequest {
    public String eventName;
    public float valueToSum;
    public Map<String,Object> extra;
}
