package nz.co.selvifen;

import org.junit.After;
import org.junit.Before;

import org.robolectric.RuntimeEnvironment;

import backend.StubServer;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app.AppRegistrationTask;
import nz.co.zenteto.db.update.DatabaseUpdateTask;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;

/**
 * Runs each test against a fresh backend stand-in on a free local port, with the app pointed at it.
 */
public abstract class StubServerTest extends AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, so tests never clash over a fixed one.
        server = StubServer.start(0);
        AppSettings.setServerUrl(server.url());
    }

    @After
    public void stopServer() {
        // Runs after every test, including failed ones.
        server.stop();
    }

    /** Registers with the backend and installs the POI database, as the launcher does. */
    protected static void registerAndInstallDatabase() throws Exception {
        // An array, so the anonymous callback can set it and waitFor can see it.
        boolean[] done = {false};
        new AppRegistrationTask(new TaskCallback() {
            @Override
            public <E> void taskComplete(TaskResult<E> result) {
                done[0] = true;
            }
        }).execute(new AppRegistration());
        waitFor(() -> done[0]);
        // Only after registration has completed.
        new DatabaseUpdateTask(RuntimeEnvironment.getApplication(), null).doDBUpdate();
    }
}
