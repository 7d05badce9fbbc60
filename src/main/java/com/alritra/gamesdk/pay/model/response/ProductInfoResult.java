/*
 * Reads the order from a charge answer string. parse fills productInfo through Gson and returns
 * this for chaining. A missing result, a missing productInfo or bad JSON leaves productInfo null.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.Util;

import org.json.JSONObject;

/** The charge answer read as its order: {"result":{"productInfo":{...},...}}. */
public class ProductInfoResult {
    public ProductInfo productInfo;

    public ProductInfoResult parse(String json) {
        try {
            JSONObject info = new JSONObject(json).getJSONObject("result").optJSONObject("productInfo");
            productInfo = info == null ? null : Util.fromJson(info.toString(), ProductInfo.class);
        } catch (Exception e) {
            productInfo = null;
        }
        return this;
    }
}
