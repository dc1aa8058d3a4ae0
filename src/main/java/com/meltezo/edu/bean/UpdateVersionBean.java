/*
 * Reply to a version check: a success flag, a message and a nested ResultBean with the new
 * version's description, must-install flag, name and download link. All values are plain strings
 * or a boolean with no checks; result stays null until set, so readers test it first.
 */
package com.meltezo.edu.bean;

public class UpdateVersionBean {
    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing UpdateVersionBean.
     */
    public static class ResultBean {
        private String description;
        /**
         * Text, not a boolean: callers decide by comparing the string.
         */
        private String isMustInstall;
        private String versionName;
        private String downloadLink;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsMustInstall() {
            return isMustInstall;
        }

        public void setIsMustInstall(String isMustInstall) {
            this.isMustInstall = isMustInstall;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public void setDownloadLink(String downloadLink) {
            this.downloadLink = downloadLink;
        }
    }
}
