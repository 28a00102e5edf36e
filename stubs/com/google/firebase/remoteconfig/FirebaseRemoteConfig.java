// Stand-in for Firebase Remote Config, used because no registry here serves it.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.database.FirebaseDataFile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values come from the "remoteConfig" object {key: value} of the data file
 * ({@link FirebaseDataFile}); fetchAndActivate reads it and makes its values the active ones.
 */
public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Map<String, String> active = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Reads the values and activates them. The task holds true when the active values changed;
     * it fails when the file cannot be read or has no "remoteConfig" object.
     */
    @NonNull
    public Task<Boolean> fetchAndActivate() {
        JsonObject section;
        try {
            section = FirebaseDataFile.section(FirebaseDataFile.read(), "remoteConfig");
        } catch (IOException e) {
            return Tasks.forException(new FirebaseException(String.valueOf(e.getMessage()), e));
        }
        if (section == null) {
            return Tasks.forException(new FirebaseException(
                    "Data file " + FirebaseDataFile.path() + " has no \"remoteConfig\" object"));
        }
        Map<String, String> fetched = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : section.entrySet()) {
            JsonElement value = entry.getValue();
            if (!value.isJsonNull()) {
                fetched.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        boolean changed;
        synchronized (this) {
            changed = !fetched.equals(active);
            active = fetched;
        }
        return Tasks.forResult(changed);
    }

    /** The active value, or "" when the key has none. */
    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** True when the active value is JSON true or the text "true"; false when absent. */
    public boolean getBoolean(@NonNull String key) {
        return "true".equalsIgnoreCase(getString(key));
    }
}
