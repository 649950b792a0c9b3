/*
 * Makes a deep copy by writing an object to an in-memory byte array with Java serialization and
 * reading it back, so every object reachable from it must also be serializable.
 */
package com.app.library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copy through Java serialization.
 */
public class CloneUtils {

    /**
     * 深拷贝; null when the object can't be serialized.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The whole object graph is written here; a member that is not Serializable throws,
            // lands in the catch and gives null.
            oos.writeObject(obj);
            oos.close();
            // Closing the output stream first flushes its buffered bytes, so the byte array read
            // here is complete.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            T copy = (T) ois.readObject();
            ois.close();
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
