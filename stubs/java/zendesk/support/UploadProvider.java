package zendesk.support;

import android.net.Uri;

import com.zendesk.service.ZendeskCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for the Zendesk Support SDK's upload provider (the SDK is not served by a registry): sends
 * a file to the help desk, which answers with the token that a new ticket names, and deletes it.
 */
public class UploadProvider {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        RequestBody body = RequestBody.create(MediaType.get(mimeType == null ? DEFAULT_MIME_TYPE : mimeType), file);
        SupportClient.call("POST", "/api/v2/uploads.json?filename=" + Uri.encode(fileName), body,
                reply -> SupportClient.one(reply, "upload", UploadResponse.class), callback);
    }

    public void deleteAttachment(String token, ZendeskCallback<Void> callback) {
        SupportClient.call("DELETE", "/api/v2/uploads/" + Uri.encode(token) + ".json", null, reply -> null, callback);
    }
}
