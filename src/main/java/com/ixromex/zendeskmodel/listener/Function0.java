/*
 * Single-method type that takes no arguments and produces an R.
 */
package com.ixromex.zendeskmodel.listener;

// 没有任何参数并且返回R
interface Function0<R> {
    R invoke();
}
