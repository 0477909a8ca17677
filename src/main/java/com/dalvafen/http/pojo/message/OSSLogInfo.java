/*
 * Serializable statistics log entry kept on the phone after an upload failed, so that it can be
 * sent again later; it holds the tag, topic, module, JSON content and time in seconds.
 */
package com.dalvafen.http.pojo.message;

import java.io.Serializable;

/**
 * 本地暂存的一条统计日志（上传失败后补传）
 */
public class OSSLogInfo implements Serializable {
    /**
     * Tag, topic and module describe where the entry is sent; content is its JSON body.
     */
    private int tag;
    private String topic;
    private String module;
    private String content;   // 日志内容 JSON
    /**
     * Seconds stored in an int, not milliseconds; a value from System.currentTimeMillis() must be
     * divided by 1000 before it is stored here.
     */
    private int timestamp;    // 秒

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
