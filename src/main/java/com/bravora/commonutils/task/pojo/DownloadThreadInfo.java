package com.bravora.commonutils.task.pojo;

/**
 * One download thread's share of a file: the byte range from start to end and how many bytes of it are
 * written, kept in the thread_info table so that a paused download goes on where it stopped.
 */
public class DownloadThreadInfo {
    private int id;
    private String url;
    private int start;
    private int end;
    private int finished;

    public DownloadThreadInfo() {
    }

    public DownloadThreadInfo(int id, String url, int start, int end, int finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
