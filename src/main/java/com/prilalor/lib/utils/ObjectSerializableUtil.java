/*
 * Turns a Serializable object graph into a Base64 string through Java serialization, and back
 * again. A round trip gives an independent deep copy. Both directions log the error and return
 * null on any failure.
 */
package com.prilalor.lib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化为字符串及还原（用作深拷贝）
 */
public class ObjectSerializableUtil {

    /**
     * The object and everything it references must be Serializable. Otherwise writeObject throws,
     * and the method returns null.
     */
    public static String serializableObj(Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the buffered object data before toByteArray reads it.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.printLogHurley(android.util.Log.ERROR, "ObjectSerializableUtil", LogUtils.getErrorMessage(e));
            return null;
        }
    }

    public static Object deserializationObj(String str) {
        // Null input returns null without logging.
        if (str == null) {
            return null;
        }
        try {
            // The text must be Base64 of serialized data, as serializableObj produces. Malformed
            // Base64 or unknown classes throw here and end as null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            LogUtils.printLogHurley(android.util.Log.ERROR, "ObjectSerializableUtil", LogUtils.getErrorMessage(e));
            return null;
        }
    }
}
