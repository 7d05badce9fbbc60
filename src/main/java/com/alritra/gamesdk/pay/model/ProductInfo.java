package com.alritra.gamesdk.pay.model;

/** The order the server made in charge for one product. */
public class ProductInfo {
    public String orderId;
    public String prodId;
    public String prodName;
    public String prodPrice;
    public String prodCount;
}
