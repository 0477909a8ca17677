package com.dalvafen.eseecloud30;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import com.dalvafen.http.api.OpenAPIManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.CloudServer;
import standin.server.RecordedRequest;

/**
 * Starts the stand-in cloud server once, on the address the app's host setting gives by default,
 * and puts it back to its first state after each test (Robolectric starts the app before a test's
 * own set-up, so what the start sends is kept for the test).
 */
public abstract class ServerTestBase {
    protected static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new CloudServer();
            server.start(CloudServer.DEFAULT_PORT);
        }
    }

    @After
    public void resetServer() {
        server.clearRequests();
        server.clearAdverts();
        server.setExperienceMode(true);
        OpenAPIManager.getInstance().enableLocalAPI(false);
    }

    /** Lets the main looper and the network run until the condition holds, or five seconds pass. */
    protected static void waitFor(BooleanSupplier condition) {
        AppRunner.waitFor(condition, 5000);
    }

    /** Waits as waitFor does while the app's clock runs on, for work it delays (after an answer, animations). */
    protected static void waitWhileTimePasses(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the server has received a request to the path. */
    protected static RecordedRequest awaitRequest(String path) {
        return awaitRequest(path, null);
    }

    /** Waits until the server has received a request to the path with the method parameter. */
    protected static RecordedRequest awaitRequest(String path, String method) {
        waitFor(() -> !requests(path, method).isEmpty());
        List<RecordedRequest> found = requests(path, method);
        if (found.isEmpty()) {
            fail("no " + method + " request to " + path + " in " + server.getRequests());
        }
        return found.get(0);
    }

    /** The log entries of one source (log module) that reached the log store. */
    protected static List<Map<String, String>> logsOf(String source) {
        List<Map<String, String>> logs = new ArrayList<>();
        for (CloudServer.LogRecord record : server.getLogs()) {
            if (source.equals(record.source)) {
                logs.addAll(record.logs);
            }
        }
        return logs;
    }

    private static List<RecordedRequest> requests(String path, String method) {
        return method == null ? server.getRequests(path) : server.getRequests(path, method);
    }
}
