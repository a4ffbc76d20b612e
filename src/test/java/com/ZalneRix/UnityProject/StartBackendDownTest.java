package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import local.backend.Backend;

/**
 * The start with the backend down and no cached config: the config request gives up after its
 * retries, the app still reaches the game, and the init failure reaches the notifier.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBackendDownTest {
    @BeforeClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void initFailureIsReported() throws Exception {
        List<String> heard = StartChainTest.start(1500);
        assertTrue(heard.toString(), !heard.isEmpty() && heard.get(0).startsWith("failure"));
    }
}
