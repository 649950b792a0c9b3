/*
 * Starts a MockWebServer bound to the host and port parsed from API.URI, so any request built from
 * that base address reaches it. The caller owns the returned server and must shut it down.
 */
package api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The backend for tests: a MockWebServer on this machine at the address that the build sets as
 * "api.uri", so every endpoint of {@link API} reaches it.
 */
public final class TestServer {

    private TestServer() {
    }

    public static MockWebServer start() throws IOException {
        URI uri = URI.create(API.URI);
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
        return server;
    }
}
