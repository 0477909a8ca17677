/*
 * Declares an upload step and a check of upload status, both reported as booleans.
 */
package com.dalvafen.bussiness.log;

/**
 * 统计点日志归集
 */
public interface IStsLogCollector {

    boolean upload();

    boolean isUploaded();

}
