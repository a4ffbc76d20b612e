/*
 * Defines the step-by-step Room migrations that SDKDatabase registers to bring the database file
 * from version 1 to version 7. Room runs the steps in order from the installed version, each
 * changing tables with raw SQL, and then checks the tables against the entity definitions, so the
 * SQL here has to match those entities. JvmName exposes these values to Java as SDKDatabaseKt. In
 * DEBUG_MODE, statements and caught errors are logged under TAG.
 */
@file:JvmName("SDKDatabaseKt")

package com.velberia.shiyou.omnisdk.core.db

import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

private val TAG = "SDKDatabase# "

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Blanks the password in every existing user row and keeps the column itself.
        val sql = "UPDATE `user` SET password = '';"
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "migration : $sql")
        }
        database.execSQL(sql)
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps this step from failing when order_trade is already present.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `order_trade` (`orderId` TEXT NOT NULL, `orderStatus` " +
                    "TEXT NOT NULL, `orderEvent` TEXT NOT NULL, `skuType` INTEGER NOT NULL, " +
                    "`payerOrderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `timestamp` INTEGER " +
                    "NOT NULL, PRIMARY KEY(`orderId`))"
        )
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Removes pay_trade together with all its rows at version 4.
        database.execSQL("DROP TABLE `pay_trade` ")
    }
}
val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both new tables use IF NOT EXISTS, so running this step over tables that already exist
        // changes nothing.
        database.execSQL("CREATE TABLE IF NOT EXISTS `product` (`id` TEXT NOT NULL, `skuType` TEXT NOT NULL, `productId` TEXT NOT NULL, `productName` TEXT NOT NULL, `productDesc` TEXT NOT NULL, `productPrice` REAL NOT NULL, `payAmount` REAL NOT NULL, `currency` TEXT NOT NULL, `serverId` TEXT NOT NULL, `roleId` TEXT NOT NULL, `gameTradeNo` TEXT NOT NULL, `gameCallbackUrl` TEXT NOT NULL, `extJson` TEXT NOT NULL, `zoneId` TEXT, `roleName` TEXT, `roleLevel` TEXT, `roleVipLevel` TEXT, PRIMARY KEY(`id`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `order_table` (`orderId` TEXT NOT NULL, `gameTradeNo` TEXT NOT NULL, `extJson` TEXT NOT NULL, PRIMARY KEY(`orderId`))")
    }
}
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // A SQLiteException, such as one from a user table that already has state, is logged and
        // not rethrown, so migrate returns normally.
        try {
            // DEFAULT 0 gives each existing user a state of 0, which NOT NULL requires for rows
            // already present.
            val sql = "ALTER TABLE `user` ADD COLUMN `state` INTEGER NOT NULL DEFAULT 0;"
            if (DEBUG_MODE) {
                Log.i("OmniSDK=> $TAG", "migration : $sql")
            }
            database.execSQL(sql)
        } catch (e: SQLiteException) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "migration 5->6 exception: ${e.message}")
            }
        }
    }
}
/**
 * After this step, existing users have lastLoginTimestamp 0 and empty supportLoginType and
 * providerAccountInfos. A column that was already present keeps its values, and the other columns
 * are still added.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // An exception from one statement is caught, so the statements after it still run.
        // NOT NULL columns added to existing rows need a default.
        listOf(
            "ALTER TABLE `user` ADD COLUMN `lastLoginTimestamp` INTEGER NOT NULL DEFAULT 0;",
            "ALTER TABLE `user` ADD COLUMN `supportLoginType` TEXT NOT NULL DEFAULT '';",
            "ALTER TABLE `user` ADD COLUMN `providerAccountInfos` TEXT NOT NULL DEFAULT '';"
        ).forEach { sql ->
            try {
                if (DEBUG_MODE) {
                    Log.i("OmniSDK=> $TAG", "migration : $sql")
                }
                database.execSQL(sql)
            } catch (e: SQLiteException) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> $TAG", "migration 6->7 exception: ${e.message}")
                }
            }
        }
    }
}
