/*
 * Calls methods that are looked up by name at run time. This lets the SDK use classes that may be
 * missing from a device or version without linking to them. Lookups walk from the given class up
 * through its superclasses and look only at methods each class declares itself, not at interfaces.
 * Found methods are made accessible, so private ones can be called too.
 */
package com.yunos.advert.sdk.util;

import java.lang.reflect.Method;

/**
 * Calls methods found by name, for classes that may be missing on a device or in an SDK version.
 */
public class ReflectUtils {

    /**
     * Passes null as the target, so the found method must be static. Class.forName throws
     * ClassNotFoundException when the class is not on the device.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        return findMethod(clazz, methodName, args).invoke(null, args);
    }

    /**
     * Uses the object's run-time class, so methods of a subclass are found before those of its
     * parents.
     */
    public static Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
        return findMethod(owner.getClass(), methodName, args).invoke(owner, args);
    }

    public static Object invokeMethod(Object owner, String methodName, Class<?>[] argTypes, Object[] args) throws Exception {
        // Matches exact parameter types, so it can choose between overloads that findMethod would
        // treat alike.
        Method method = getMethod(owner.getClass(), methodName, argTypes);
        return method.invoke(owner, args);
    }

    private static Method getMethod(Class<?> clazz, String methodName, Class<?>[] argTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod also finds private and protected methods, but only those
                // declared on class c itself. That is why the loop climbs to each superclass.
                Method m = c.getDeclaredMethod(methodName, argTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        // Thrown only after the chain up to Object has been searched.
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    /**
     * Finds a method by name and argument count, for calls that give the arguments only.
     */
    private static Method findMethod(Class<?> clazz, String methodName, Object[] args) throws NoSuchMethodException {
        // A null args array counts as zero arguments, and Method.invoke accepts null for a
        // no-argument call.
        int count = args == null ? 0 : args.length;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Only the name and the number of parameters are compared, not the types. The
                // target should therefore have no other overload with the same number of
                // parameters.
                if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }
}
