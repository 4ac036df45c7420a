package com.dradevan.base.callback;

/**
 * 事件接收者：子类中以 {@link Subscribe} 标注的public方法接收对应事件码的事件
 */
public abstract class EventReceiver {
}
