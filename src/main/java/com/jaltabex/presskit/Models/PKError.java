/*
 * Pairs a PKErrorEnum code with a text description; both can be replaced through the setters, and
 * nothing rejects a null for either.
 */
package com.jaltabex.presskit.Models;

public class PKError {
    private PKErrorEnum code;
    private String desc;

    public PKError(PKErrorEnum code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public PKErrorEnum getCode() { return code; }
    public void setCode(PKErrorEnum code) { this.code = code; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
