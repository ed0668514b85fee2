/*
 * Pairs the engine's positive result type with the parsed fields; the JSONObject is held as given,
 * so changes made through getFields show in this object.
 */
package com.fenvatia.cc.smart.eye.vo;

import org.json.JSONObject;

/**
 * 一次身份证识别的结果：识别引擎的结果类型和证件上的各项(标签 -> 内容)
 */
public class IdCardInfo {
    private final int resultType;
    private final JSONObject fields;

    public IdCardInfo(int resultType, JSONObject fields) {
        this.resultType = resultType;
        this.fields = fields;
    }

    public int getResultType() {
        return resultType;
    }

    public JSONObject getFields() {
        return fields;
    }
}
