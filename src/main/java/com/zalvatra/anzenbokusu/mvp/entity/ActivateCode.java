/*
 * Holds one activation code as a Bmob cloud object: the code text, an int type and a used flag,
 * with a getter and setter for each.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobObject;

public class ActivateCode extends BmobObject {
    private Boolean isUsed;
    private String code;
    private int type;

    public String getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    public Boolean isUsed() {
        return isUsed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * type is a primitive int, so passing null here throws NullPointerException when it is
     * unboxed.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setUsed(Boolean used) {
        isUsed = used;
    }

    @Override
    public String toString() {
        return "ActivateCode{" +
                "isUsed=" + isUsed +
                ", code='" + code + '\'' +
                ", type=" + type +
                '}';
    }
}
