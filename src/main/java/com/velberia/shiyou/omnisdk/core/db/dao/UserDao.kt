package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velberia.shiyou.omnisdk.core.entity.User

@Dao
interface UserDao {
    @Insert
    suspend fun insert(user: User)

    @Delete
    suspend fun delete(user: User)

    @Update
    suspend fun update(user: User)

    @Query(value = "SELECT * FROM user WHERE type = 2")
    suspend fun getAllEmailUsers(): List<User>?

    @Query(value = "SELECT * FROM user")
    suspend fun getAll(): List<User>?

    @Query(value = "SELECT * FROM user WHERE  lastLoginTimestamp > 2592000 ORDER BY lastLoginTimestamp DESC LIMIT 3")
    suspend fun getHistories(): List<User>

    /**
     * With one bound value, IN acts as equality; returns null if no user matches.
     */
    @Query(value = "SELECT * FROM user WHERE authUserId IN (:userId)")
    suspend fun getUser(userId: String): User?

    @Query(value = "SELECT * FROM user WHERE isLatest = 1")
    suspend fun getLatestLoggedInUser(): User?

    @Query("UPDATE user SET isLatest = 0")
    suspend fun clearLoggedInState()

    /**
     * Removes every row with this tokenId, or none if nothing matches.
     */
    @Query(value = "DELETE FROM user WHERE tokenId IN (:tokenId)")
    suspend fun deleteUserByToken(tokenId: String)

    @Query(value = "SELECT COUNT(*) FROM user")
    suspend fun getRowCount(): Int

    /**
     * Keeps rows whose lastLoginTimestamp is among the three largest (the newest, as the history
     * shows them). Ties on a kept value all survive, so more than three rows may remain.
     */
    @Query(value = "DELETE FROM user WHERE lastLoginTimestamp NOT IN (SELECT lastLoginTimestamp FROM user ORDER BY lastLoginTimestamp DESC LIMIT 3)")
    suspend fun deleteAllExceptFirstThree()
}
