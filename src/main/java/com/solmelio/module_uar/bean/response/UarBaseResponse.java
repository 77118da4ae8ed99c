/*
 * The underscore fields are public and set directly; only result goes through a getter and setter.
 */
package com.solmelio.module_uar.bean.response;

/**
 * What HttpClient returns for every call: whether it succeeded and the server's body as result.
 */
public class UarBaseResponse {
    public boolean _success;
    public String _response;
    public int _responseCode;
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
