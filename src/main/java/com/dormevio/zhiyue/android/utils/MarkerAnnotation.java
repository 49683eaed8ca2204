/*
 * Annotation for types that is documented and kept at run time, so reflection can read it. It
 * carries one int value, which defaults to 0.
 */
package com.dormevio.zhiyue.android.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MarkerAnnotation {

    public int value() default 0;
}
