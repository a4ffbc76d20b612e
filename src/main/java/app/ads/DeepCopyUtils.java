/*
 * Deep-copies a map by writing it with Java serialization into a byte array and reading it back,
 * so the map, its keys and its values must all be serializable.
 */
package app.ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class DeepCopyUtils {
    public static <E, T> Map<E, T> deepCopy(Map<E, T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return (Map<E, T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
