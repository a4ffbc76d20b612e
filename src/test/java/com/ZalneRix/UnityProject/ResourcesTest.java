package com.ZalneRix.UnityProject;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class ResourcesTest {
    @Test
    public void readsTheAppResourcesThatAaptBuilt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("UnityProject", context.getString(R.string.app_name));
    }
}
