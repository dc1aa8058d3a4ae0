/*
 * Token payload of a login: access and refresh tokens, expiry, token type and user details, with
 * names kept in underscore form. AppConstant.saveLoginInfo stores six of these, every String field
 * but token_type; expires_in and token_type are not saved there.
 */
package com.meltezo.edu.bean;

public class AuthLoginBeanResult {
    private String access_token;
    private String refresh_token;
    /**
     * A long, so it is 0 when never set; this class fixes no unit for it.
     */
    private long expires_in;
    private String token_type;
    private String user_id;
    private String real_name;
    private String id_number;
    /**
     * Held as text, not a boolean, so readers compare strings; saveLoginInfo stores it under
     * IS_FIRST_LOGIN.
     */
    private String is_first_login;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(String is_first_login) {
        this.is_first_login = is_first_login;
    }
}
