/*
 * Deserializes a JSON array into an ArrayList by passing each element back to Gson's context with
 * the list's declared element type. Any value that is not an array, such as an object or a string,
 * gives null instead of throwing.
 */
package com.elvevan.qqxq.http.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 解析 List 字段，非数组时返回 null
 */
public class ListTypeAdapter implements JsonDeserializer<List> {


    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            // typeOfT must be parameterized, for example List<String> gives String here; a raw
            // List makes this cast throw ClassCastException.
            Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            List list = new ArrayList();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element goes through the context, so registered adapters also apply to the
                // elements, for example the lenient Integer adapter for List<Integer>.
                list.add(context.deserialize(jsonArray.get(i), itemType));
            }
            return list;
        }
        return null;
    }
}
