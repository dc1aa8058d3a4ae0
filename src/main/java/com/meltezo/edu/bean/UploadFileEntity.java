/*
 * Reply to a file upload: a success flag and a list of ResultBean, each carrying one id string.
 */
package com.meltezo.edu.bean;

import java.util.List;

public class UploadFileEntity {
    private boolean success;
    /**
     * Null until setResult is called, so iterate only after a null check.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
