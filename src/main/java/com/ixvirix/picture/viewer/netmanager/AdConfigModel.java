/*
 * Holds one server response: a status code, a message, a string-to-string map in obj, and two int
 * settings, closeAd and vacation, which have getters but no setters.
 */
package com.ixvirix.picture.viewer.netmanager;

import java.util.Map;

public class AdConfigModel {

    /**
     * ERRORCODE equals the default of code, so a code that was never set reads as an error.
     */
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;


    private int code;
    private String msg;

    private Map<String,String> obj;

    // -1: 后台未给出
    private int closeAd = -1;
    /**
     * Unlike closeAd, this defaults to 0, so a missing value cannot be told from an explicit 0.
     */
    private int vacation;


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String,String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String,String> obj) {
        this.obj = obj;
    }

}
