/*
 * Reads a JSON value into a Boolean for Gson, accepting more than strict booleans: strings go
 * through Boolean.parseBoolean, numbers count as true only when equal to 1, and JSON null gives
 * null. Writing emits the value unchanged.
 */
package com.elvevan.qqxq.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 说明: 解析 Boolean 字段错误问题解决
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                // The match is case-insensitive, so "TRUE" gives true, while "1" or "yes" give
                // false.
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:
                return reader.nextInt() == 1;
            case NULL:
                reader.nextNull();
                return null;
            default:
                break;
        }
        // Arrays and objects are skipped whole, so the reader stays in place for the next field
        // and the result is null.
        reader.skipValue();
        return null;
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        writer.value(value);
    }
}
