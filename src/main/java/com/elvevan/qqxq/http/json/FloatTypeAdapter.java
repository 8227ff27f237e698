/*
 * Narrows the parent's number result to a Float, so "2.5" reads as 2.5f and JSON null stays null.
 */
package com.elvevan.qqxq.http.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * 说明: 解析 Float 字段错误问题解决
 */
public class FloatTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number value = super.read(reader);
        return value != null ? value.floatValue() : null;
    }
}
