package com.zenvino;

import com.zenvino.stubserver.StubServer;

import java.io.IOException;

/**
 * Starts the stand-in server once per test JVM on a free loopback port and points the app at it
 * through the zenvino.host setting.
 */
public final class StandInServer {

    public static void ensureStarted() throws IOException {
        if (System.getProperty("zenvino.host") == null) {
            System.setProperty("zenvino.host", StubServer.start(0).address());
        }
    }
}
