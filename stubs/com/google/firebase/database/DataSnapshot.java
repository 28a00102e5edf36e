// Stand-in for the Firebase Realtime Database client, used because no registry here serves it.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The value at one location of the tree, as read from the data file. A missing node holds null.
 * Plain values: integers as Long, decimals as Double, objects as Map (file order), arrays as List.
 */
public final class DataSnapshot {

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    @Nullable
    private final String key;
    @Nullable
    private final JsonElement node;

    DataSnapshot(@Nullable String key, @Nullable JsonElement node) {
        this.key = key;
        this.node = node == null || node.isJsonNull() ? null : node;
    }

    /** The last segment of this location's path; null at the root. */
    @Nullable
    public String getKey() {
        return key;
    }

    /** The snapshot at a relative path below this one ("a" or "a/b"); its value may be null. */
    @NonNull
    public DataSnapshot child(@NonNull String path) {
        JsonElement current = node;
        String last = key;
        for (String segment : DatabaseReference.segments(path)) {
            current = childOf(current, segment);
            last = segment;
        }
        return new DataSnapshot(last, current);
    }

    /** The direct children: an object's entries with their keys, an array's items keyed "0", "1", .... */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
        } else if (node != null && node.isJsonArray()) {
            JsonArray array = node.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    children.add(new DataSnapshot(String.valueOf(i), array.get(i)));
                }
            }
        }
        return children;
    }

    /** The value as String, Boolean, Long, Double, Map or List; null for a missing node. */
    @Nullable
    public Object getValue() {
        return toValue(node);
    }

    /** The value mapped to a class with Gson; null for a missing node. */
    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        if (node == null) {
            return null;
        }
        if (valueType == String.class && node.isJsonPrimitive()) {
            return valueType.cast(node.getAsString());
        }
        return GSON.fromJson(node, valueType);
    }

    /** The value mapped with Gson to the generic type the indicator's subclass names. */
    @Nullable
    public <T> T getValue(@NonNull GenericTypeIndicator<T> typeIndicator) {
        if (node == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        TypeToken<T> type = (TypeToken<T>) TypeToken.get(typeIndicator.getType());
        return GSON.fromJson(node, type);
    }

    @NonNull
    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }

    /** The child of a node by key (object) or index (array); null when there is none. */
    @Nullable
    static JsonElement childOf(@Nullable JsonElement parent, @NonNull String segment) {
        if (parent == null) {
            return null;
        }
        if (parent.isJsonObject()) {
            return parent.getAsJsonObject().get(segment);
        }
        if (parent.isJsonArray() && segment.matches("\\d{1,9}")) {
            JsonArray array = parent.getAsJsonArray();
            int index = Integer.parseInt(segment);
            return index < array.size() ? array.get(index) : null;
        }
        return null;
    }

    @Nullable
    private static Object toValue(@Nullable JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    map.put(entry.getKey(), toValue(entry.getValue()));
                }
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException notAnInteger) {
                return Double.parseDouble(text);
            }
        }
        return primitive.getAsString();
    }
}
