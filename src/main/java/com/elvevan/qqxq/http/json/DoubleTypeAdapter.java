/*
 * Reads a JSON value as a number for Gson without failing on strings. Numeric tokens and numeric
 * strings become a Double, JSON null stays null, and anything else becomes 0. The Float and
 * Integer adapters narrow this result.
 */
package com.elvevan.qqxq.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 说明: 解析 Double 字段错误问题解决
 */
public class DoubleTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                return reader.nextDouble();
            case STRING:
                try {
                    return Double.parseDouble(reader.nextString());
                } catch (NumberFormatException ignored) {
                    // Text that cannot be parsed, such as "abc", becomes 0, which autoboxes to an
                    // Integer rather than a Double.
                    return 0;
                }
            case NULL:
                reader.nextNull();
                return null;
            default:
                break;
        }
        // skipValue consumes an entire array or object, so the next field still reads from the
        // correct position.
        reader.skipValue();
        return 0;
    }

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }
}
