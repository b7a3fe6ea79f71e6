/*
 * Resolves a class by its fully qualified name, and returns null for a null name instead of
 * throwing.
 */
package nz.co.zenteto.util;

public class ClassUtil {

    public static Class getClassByName(String className) throws ClassNotFoundException {
        Class clazz = null;
        // Check for nulls
        if (className != null) {
            clazz = Class.forName(className);
        }
        return clazz;
    }
}
