package nz.co.selvifen;

import org.junit.After;
import org.junit.Before;

import backend.StubServer;
import nz.co.zenteto.util.AppSettings;

/**
 * Runs each test against a fresh backend stand-in on a free local port, with the app pointed at it.
 */
public abstract class StubServerTest extends AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppSettings.setServerUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
