package com.alritra.gamesdk.pay.model;

/** One entry of the charge answer's store_payment list. */
public class PayType {
    public String paytype;
    public String name;

    @Override
    public String toString() {
        return "PayType{paytype=" + paytype + ", name=" + name + "}";
    }
}
