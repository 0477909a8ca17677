package com.ixromex.zendeskmodel.listener;

// 输入为T 并且返回R 的回调
@FunctionalInterface
public interface Function1<R, T> {
    R invoke(T t);
}
