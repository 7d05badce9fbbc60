/*
 * Mutable holder for a float purchase amount, a currency string and extra key-value data.
 */
package com.raldarel.aggregate.api.impl.model;

import java.util.Map;

public class FBPurchaseRequest {
    public float logPurchase;//内购金额
    public String eventCurrency;//内购货币
    public Map<String,Object> extra;//额外信息
}
