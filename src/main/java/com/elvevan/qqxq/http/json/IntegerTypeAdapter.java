/*
 * Truncates the parent's number result toward zero with intValue, so "3.9" reads as 3 and JSON
 * null stays null.
 */
package com.elvevan.qqxq.http.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * 说明: 解析 Integer 类型
 */
public class IntegerTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number value = super.read(reader);
        return value != null ? value.intValue() : null;
    }
}
