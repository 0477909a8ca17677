/*
 * One talk exchange: started with call, checked through the state queries, driven by talk and
 * releaseTalk, and ended by hangup.
 */
package com.dalvafen.bussiness.device.talk;

public interface TalkSession {
    void call(TalkSessionCallback callback);

    boolean isCalling();

    boolean isConnected();

    boolean isTalking();

    boolean isBusy();

    int talk(boolean auto);

    int releaseTalk();

    void hangup();
}
