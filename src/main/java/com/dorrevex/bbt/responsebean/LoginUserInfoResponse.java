package com.dorrevex.bbt.responsebean;

/**
 * The logged-in user's pairs that every GET carries once logged in.
 */
public class LoginUserInfoResponse {

    public String userid;
    public String username;
    public String truename;
    public String unitid;
    public String unitname;
}
