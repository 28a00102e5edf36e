// Stand-in for the Firebase Realtime Database client, used because no registry here serves it.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclass it anonymously, e.g. {@code new GenericTypeIndicator<List<String>>() {}}, to tell
 * {@link DataSnapshot#getValue(GenericTypeIndicator)} a generic type.
 */
public abstract class GenericTypeIndicator<T> {

    /** The type argument given where a subclass extends this class. */
    Type getType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != GenericTypeIndicator.class) {
            c = c.getSuperclass();
        }
        Type supertype = c.getGenericSuperclass();
        if (!(supertype instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "GenericTypeIndicator must be subclassed with a type argument: " + getClass().getName());
        }
        return ((ParameterizedType) supertype).getActualTypeArguments()[0];
    }
}
