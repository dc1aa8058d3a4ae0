/*
 * Carries only the error message text from a failed authentication request.
 */
package com.meltezo.edu.bean;

public class AuthRequestError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
