package com.velberia.shiyou.omnisdk.core.manager

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ProjectModelTest {
    /** A project file without plugins or channels, read as InitManager.init reads it. */
    @Test
    fun missingPluginAndChannelListsReadAsEmpty() {
        val model: ProjectModel = Gson().fromJson(
            """{"package_name":"p","version":"1","support":"SG","project":{}}""", ProjectModelTypeToken().type
        )
        assertEquals(emptyList<PluginEntity>(), model.plugin)
        assertEquals(emptyList<ChannelEntity>(), model.channel)
    }
}
