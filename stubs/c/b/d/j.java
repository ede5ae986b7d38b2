package c.b.d;

import c.b.d.b0.c_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson under its short name, handing on to the real Gson: a(json, type) parses, and a field's JSON
 * key is the value of its c_2 annotation (its own name when it has none).
 */
public class j {

    public final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        c_2 key = field.getAnnotation(c_2.class);
        return key != null ? key.value() : field.getName();
    }).create();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
