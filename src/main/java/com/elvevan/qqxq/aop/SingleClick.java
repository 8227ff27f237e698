package com.elvevan.qqxq.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防重复点击注解：同一个 View 在 value 毫秒内的第二次点击会被忽略
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    /** 两次点击的最小间隔，单位毫秒 */
    long value() default 1000;
}
