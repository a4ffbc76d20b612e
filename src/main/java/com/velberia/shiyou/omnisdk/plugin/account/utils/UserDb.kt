/*
 * Keeps the locally stored login accounts through the UserDao obtained from sdkDatabase. Every DAO
 * call is wrapped so that any Exception or Error is swallowed, and its stack trace is printed only
 * in DEBUG_MODE. Callers then see a failure only as a null result or as no effect. saveOrUpdate is
 * the main path: it looks a user up by authUserId and either merges the new data into the stored
 * record, or trims the history and then inserts the new user.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.content.Context
import android.util.Log

import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.db.dao.UserDao
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.User

/**
 * The default argument applies !! to autoContext, so constructing without a context throws
 * NullPointerException if no context has been set yet.
 */
class UserDb(context: Context = ApplicationContextProvider.autoContext!!) {
    private val userDao: UserDao = sdkDatabase(context).userDao()

    /**
     * 根据 ID 获取用户
     * @param id 用户 ID
     * @return 用户对象
     */
    private suspend fun getUserById(id: String?): User? {
        return try {
            // A null id returns null straight out of the function without querying the DAO.
            userDao.getUser(id ?: return null)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * 保存用户
     * @param user 用户对象
     */
    private suspend fun save(user: User) {
        try {
            userDao.insert(user)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 更新用户
     * @param user 用户对象
     */
    private suspend fun update(user: User) {
        try {
            userDao.update(user)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 更新用户绑定信息（目前为空实现）
     * @param updateInfo 更新信息
     */
    private suspend fun updateBindInfo(updateInfo: Map<String, String>) {
    }

    /**
     * 清除所有用户的登录状态
     */
    suspend fun clearLoggedInState() {
        try {
            userDao.clearLoggedInState()
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 删除用户
     * @param user 用户对象
     * @return 出错时返回 null
     */
    suspend fun deleteUser(user: User): Unit? {
        // Returns Unit on success and null on failure, so callers can tell whether the delete went
        // through.
        return try {
            userDao.delete(user)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * 获取最后一个登录的用户
     * @return 最后一个登录的用户对象
     */
    suspend fun getLastLoggedInUser() : User? {
        return try {
            // 获取最近的登录用户
            userDao.getLatestLoggedInUser()
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * 加载历史用户
     * @return 用户列表
     */
    suspend fun loadHistoryUsers() : List<User>? {
        return try {
            // A null result from getHistories stays null; otherwise the result is copied into a
            // List.
            val users : List<User>? = userDao.getHistories()?.toList()
            users?.forEach {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> UserUtil# ", "loadHistoryUsers  => ${it.toJson()}")
                }
            }
            users
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * 保存或更新用户
     * @param user 新的用户对象信息
     * @return 保存后的用户对象
     */
    suspend fun saveOrUpdate(user: User): User {
        // A lookup that throws also yields null here, so it sends the user down the insert path.
        var target = getUserById(user.authUserId)
        if (target != null) {
            // update the user
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> UserUtil# ", "update the user => ${target}")
            }
            // The stored record is merged with the incoming fields, and the merged copy, not the
            // argument, is written and returned.
            target = UserBuilder(target).apply { updateUser(user) }.build()
            update(target)
            return target
        } else {
            // insert the user
            var count = 0
            // If counting fails, count stays 0, so no trimming happens and the insert still runs.
            try {
                count = userDao.getRowCount()
            } catch (ex: Exception) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> UserUtil# ", "getRowCount Exception:${ex.message}")
                }
            }
            // Three rows: the history is reloaded and its third entry (index 2) is deleted, so the
            // insert leaves three. More than three: the DAO trim runs first, then the same
            // third-entry delete. Zero to two rows: nothing is deleted.
            when (count) {
                3 -> {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> UserUtil# ", "totalCount = 3 deleteAllExceptFirstThree")
                    }
                    val users = loadHistoryUsers()

                    // The delete is skipped unless the history list has exactly as many entries as
                    // the row count.
                    if (users != null && users.size == count) {
                        val u = users[2]
                        deleteUser(u)
                    }
                }
                else -> {
                    if (count > 3) {
                        if (DEBUG_MODE) {
                            Log.d("OmniSDK=> UserUtil# ", "totalCount > 3 deleteAllExceptFirstThree")
                        }
                        try {
                            // If this trim throws, the reload and delete below are skipped, but
                            // the insert still happens.
                            userDao.deleteAllExceptFirstThree()
                            val users = loadHistoryUsers()
                            if (users != null && users.size == 3) {
                                deleteUser(users[2])
                            }
                        } catch (ex: Exception) {
                            if (DEBUG_MODE) {
                                Log.d("OmniSDK=> UserUtil# ", "deleteAllExceptFirstThree Exception:${ex.message}")
                            }
                        }
                    }
                }
            }


            if (DEBUG_MODE) {
                Log.d("OmniSDK=> UserUtil# ", "insert the user => $user")
            }
            // save swallows its own failures, so the argument is returned even if the insert did
            // not succeed.
            save(user)
            return user
        }
    }
    fun logAllUsers() {
    }

}
