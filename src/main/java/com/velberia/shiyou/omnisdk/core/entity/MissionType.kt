/*
 * Lists three game-level mission events, each carrying a lowercase snake_case uniqueName string.
 */
package com.velberia.shiyou.omnisdk.core.entity

enum class MissionType(val uniqueName: String)  {
    GameLevelBegin("game_level_begin") ,
    GameLevelEndSucceeded("game_level_end_succeeded"),
    GameLevelEndFailed("game_level_end_failed")
}
