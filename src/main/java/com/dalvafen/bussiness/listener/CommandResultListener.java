/*
 * Callback interface that reports one command outcome as a device id, an operation code and an
 * integer result.
 */
package com.dalvafen.bussiness.listener;

/**
 * Desc : 命令结果返回Listener
 */

public interface CommandResultListener {

    void onCommandResult(String devId, int opCmd, int result);

}
