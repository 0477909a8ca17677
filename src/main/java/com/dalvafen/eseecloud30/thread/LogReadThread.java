/*
 * Copies a stream line by line into a file, appending to what the file already holds, until the
 * stream ends or a read or write fails. Each line is flushed at once, so the file holds everything
 * read so far. Both the reader and the writer are closed when run returns.
 */
package com.dalvafen.eseecloud30.thread;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 把输入流（logcat 输出）逐行写入日志文件
 */
public class LogReadThread extends Thread {
    private static final String TAG = "LogReadThread";

    private final InputStream mInputStream;
    private final String mFilePath;

    public LogReadThread(String name, InputStream inputStream, String filePath) {
        super(name);
        this.mInputStream = inputStream;
        this.mFilePath = filePath;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream));
             Writer writer = new FileWriter(mFilePath, true)) {
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.write('\n');
                writer.flush();
            }
        } catch (IOException e) {
            Log.e(TAG, "run: ", e);
        }
    }
}
