package com.telvonix.sdk.official.bean;

/**
 * One entry of the saved-account history: the account name and its hashed password (empty once
 * the password has been cleared).
 */
public class UserInfo {
    private String account;
    private String password;

    public UserInfo() {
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
}
