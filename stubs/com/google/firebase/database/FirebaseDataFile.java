// Stand-in for the Firebase client libraries, used because no registry here serves them.
// The one reader of the local data file that the database, auth and remote-config stand-ins share.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The data file is one JSON object: {"auth": {e-mail: password}, "database": {tree},
 * "remoteConfig": {key: value}}. Its path is the system property {@value #PROPERTY}, by default
 * {@value #DEFAULT_PATH} (relative to the working directory). It is read afresh on every call, so
 * changing the property switches files.
 */
public final class FirebaseDataFile {

    public static final String PROPERTY = "firebase.data";
    public static final String DEFAULT_PATH = "stubs/firebase-data.json";

    private FirebaseDataFile() {
    }

    /** The path the next read uses. */
    public static Path path() {
        return Paths.get(System.getProperty(PROPERTY, DEFAULT_PATH));
    }

    /** Reads and parses the whole file; the message of the exception says why it failed. */
    public static JsonObject read() throws IOException {
        Path path = path();
        JsonElement root;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IOException("Cannot read data file " + path.toAbsolutePath() + ": " + describe(e), e);
        } catch (JsonParseException e) {
            throw new IOException("Cannot parse data file " + path.toAbsolutePath() + ": " + describe(e), e);
        }
        if (!root.isJsonObject()) {
            throw new IOException("Data file " + path.toAbsolutePath() + " does not hold a JSON object");
        }
        return root.getAsJsonObject();
    }

    /** The named top-level section, or null when the file has no such object. */
    public static JsonObject section(JsonObject root, String name) {
        JsonElement section = root.get(name);
        return section != null && section.isJsonObject() ? section.getAsJsonObject() : null;
    }

    private static String describe(Exception e) {
        Throwable cause = e instanceof JsonParseException && e.getCause() != null ? e.getCause() : e;
        String message = cause.getMessage();
        if (message != null && message.indexOf('\n') >= 0) {
            message = message.substring(0, message.indexOf('\n')); // Gson adds a help link below
        }
        return cause.getClass().getSimpleName() + (message != null ? " " + message : "");
    }
}
