package com.calrivik.log.ebarton;

/**
 * GA log server address. Both regions read it from the JVM system property "ga.base_url"
 * (e.g. "http://127.0.0.1:PORT/"); unset means "" and nothing is sent anywhere.
 */
public enum BaseUrl {
    INTERNATIONAL,
    INTERNAL;

    public String getBaseUrl() {
        return System.getProperty("ga.base_url", "");
    }
}
