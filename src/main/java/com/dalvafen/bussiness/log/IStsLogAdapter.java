/*
 * Single-method sink; StsLogManager passes each committed IStsLog to the registered adapter.
 */
package com.dalvafen.bussiness.log;

/**
 * 统计点具体实现
 */
public interface IStsLogAdapter {

    void commit(IStsLog log);

}
