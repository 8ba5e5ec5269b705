/*
 * Annotation pairing a method's JNI and C function names; invisible to runtime reflection.
 */
package cn.evvidor.ott.jni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记jni 方法及其对应的 native 函数名
 */

@Retention(RetentionPolicy.CLASS)
public @interface JNIMethods {
    String j() default "";
    String c() default "";
}
