/*
 * Wraps one Apache Commons Net FTPClient per instance for a connect, change-directory, upload and
 * disconnect sequence. ftpsConnect creates the client, and ftpsChangeDir and ftpsUpload use it
 * directly, so they must be called only after ftpsConnect. Each method reports success as a
 * boolean and logs or prints failures instead of throwing.
 */
package com.bradelor.moduleperson.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtils {

    private static final String TAG = "SettingActivity";

    /**
     * Replaced by each ftpsConnect call; null before the first one.
     */
    private FTPClient ftpClient = null;

    public FTPUtils() {

    }

    /**
     * @param server ftp server
     * @param user userName
     * @param password password
     * @param port port
     * @return True logined, false login failed.
     */
    public boolean ftpsConnect(String server, String user, String password,
            int port) {
        boolean isCompleted = false;
        try {
            ftpClient = new FTPClient();
            Log.d(TAG,"connecting to the ftp server "+ server +" \uff1a"+port);
            ftpClient.connect(server, port);
            // Login is tried only when the server's reply to the connection is a positive
            // completion; otherwise false is returned without logging in.
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                Log.d(TAG,"login to the ftp server");
                isCompleted = ftpClient.login(user, password);
                // Binary mode sends the file bytes unaltered, and passive mode makes the client
                // open the data connections. Both are set even when login returned false.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG,"Error: could not connect to host " + server );
        }
        return isCompleted;
    }

    /**
     * Logout the ftp server
     * @return True disconnected, false error occurred.
     */
    public boolean ftpsDisconnect() {
        boolean isCompleted = false;
        // No client means nothing to close, which counts as success.
        if (ftpClient == null) {
            isCompleted = true;
        }else {
            try {
                // If logout throws, disconnect is not reached and false is returned.
                ftpClient.logout();
                ftpClient.disconnect();
                isCompleted = true;
            } catch (IOException e) {
                Log.d(TAG,"Error occurred while disconnecting from ftp server.");
            }
        }
        return isCompleted;
    }

    /**
     * Upload file to server.
     * @param localFileFullName localFileFullName
     * @param fileName file name on the ftpServer
     * @return True uploaded, false failed.
     */
    public boolean ftpsUpload(File localFileFullName, String fileName) {
        boolean isCompleted = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(localFileFullName);
            Log.d(TAG,"upload started.");
            // The UTF-8 bytes of fileName are rebuilt as an ISO-8859-1 string, one char per byte.
            // A client whose control encoding is ISO-8859-1, the Commons Net default, then sends
            // those UTF-8 bytes unchanged. The file lands in the current remote working directory,
            // as set by ftpsChangeDir.
            isCompleted = ftpClient.storeFile(new String(fileName.getBytes("UTF-8"),"iso-8859-1"), fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"upload failed: " + e.getLocalizedMessage());
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return isCompleted;
    }

    /**
     * change directory
     * @param remoteForder remote forder
     * @return True success
     */
    public boolean ftpsChangeDir(String remoteForder){
        boolean isCompleted = false;
        try {
            // Gives the server's verdict as a boolean: false when the server rejects the path,
            // with no exception.
            isCompleted = ftpClient.changeWorkingDirectory(remoteForder);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG,"change directory failed: " + e.getLocalizedMessage());
        }
        return isCompleted;
    }
}
