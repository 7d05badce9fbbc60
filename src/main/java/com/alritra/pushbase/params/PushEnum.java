package com.alritra.pushbase.params;

/**
 * Push channels; getType() is the value reported with the token and sent as GA's push_type.
 */
public enum PushEnum {
    FIREBASE("firebase");

    private final String type;

    PushEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
