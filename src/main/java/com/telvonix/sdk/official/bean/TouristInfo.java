package com.telvonix.sdk.official.bean;

/**
 * The saved tourist: its generated account, or the phone bound to it with the hashed password.
 */
public class TouristInfo {
    private String account;
    private String password;
    private String phoneNumber;

    public TouristInfo() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
