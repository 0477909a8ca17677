package com.dalvafen.eseecloud30;

import org.junit.After;
import org.junit.BeforeClass;

import standin.server.CloudServer;

/**
 * Starts the stand-in cloud server once, on the address the app's setting gives by default, and
 * clears what one test recorded before the next.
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
    public void clearServer() {
        server.clearRequests();
    }
}
