package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.ProductInfo;

import java.util.HashMap;

public class PayEventData {

    /** What the game asks to buy. */
    public static class PayReq {
        public String prodId;
        public String prodName;
        public String prodCount;
        public String prodPrice;
        public String appInfo;
        public HashMap<String, String> extra;

        @Override
        public String toString() {
            return "PayReq{prodId=" + prodId + ", prodName=" + prodName + ", prodCount=" + prodCount
                    + ", prodPrice=" + prodPrice + ", appInfo=" + appInfo + ", extra=" + extra + "}";
        }
    }

    /** A request together with the order the server made for it in charge. */
    public static class PayData {
        public PayReq payReq;
        public ProductInfo productInfo;
    }
}
