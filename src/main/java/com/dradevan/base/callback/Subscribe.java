/*
 * Marks a receiver method with the event code it takes. Runtime retention lets PoweEventBus read
 * it with getAnnotation.
 */
package com.dradevan.base.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接收的事件码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int value();
}
