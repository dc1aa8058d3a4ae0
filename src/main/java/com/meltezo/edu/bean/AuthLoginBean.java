/*
 * Envelope of a login reply: a success flag, a message, and the token payload in
 * AuthLoginBeanResult, which AppConstant.saveLoginInfo stores. The flag getter is getSuccess, not
 * isSuccess.
 */
package com.meltezo.edu.bean;

public class AuthLoginBean {
    private boolean success;
    private String message;
    private AuthLoginBeanResult result;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AuthLoginBeanResult getResult() {
        return result;
    }

    public void setResult(AuthLoginBeanResult result) {
        this.result = result;
    }
}
