package com.alritra.gamesdk.login.model;

/** A signed-in third-party account: channel ("hwGoogle", "hwFacebook", "yidunlogin") and its id. */
public class SnsInfo {
    public String channel;
    public String snsId;
    public String snsName;
    public String snsPic;
    public String authCode;
    /** Only for the one-key (yidun) login: the phone number. */
    public String mobile;
}
