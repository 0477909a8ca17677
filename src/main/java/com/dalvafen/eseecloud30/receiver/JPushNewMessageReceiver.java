/*
 * Subclasses the JPush SDK message receiver without overriding any callback.
 */
package com.dalvafen.eseecloud30.receiver;

public class JPushNewMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {

}
