package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import local.backend.Backend;

/**
 * The start with the backend down and no cached config: the config request gives up after its
 * retries and no config is cached, and the app still reaches the game.
 */
@RunWith(AppRunner.class)
public class StartBackendDownTest {
    @BeforeClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theGameStartsWithoutTheServerConfig() throws Exception {
        StartCommand run = StartChainTest.start();
        assertTrue(run.front() instanceof GameActivity);
        assertFalse(StartChainTest.configCache().exists());
        System.out.println("[test] the game heard: " + run.game.replies);
    }
}
