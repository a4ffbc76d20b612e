/*
 * Declares the Room database of users, order trades, products and orders at schema version 7, and
 * gives out one lazily built instance per process. Every DAO accessor goes through that instance,
 * which is built from the application context and upgraded through the migration chain.
 */
package com.velberia.shiyou.omnisdk.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velberia.shiyou.omnisdk.core.db.dao.OrderDao
import com.velberia.shiyou.omnisdk.core.db.dao.OrderTradeDao
import com.velberia.shiyou.omnisdk.core.db.dao.ProductDao
import com.velberia.shiyou.omnisdk.core.db.dao.UserDao
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.User

@Database(
    entities = [User::class, OrderTrade::class, Product::class, Order::class],
    version = 7
)
abstract class SDKDatabase : RoomDatabase() {
    // To add database migration suits

    abstract fun userDao(): UserDao

    abstract fun orderTradeDao(): OrderTradeDao

    abstract fun productDao(): ProductDao

    abstract fun orderDao(): OrderDao

    companion object {

        @Volatile
        private var INSTANCE: SDKDatabase? = null

        fun getInstance(context: Context): SDKDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock, so two threads that both pass the first null check
                // build only one database.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * Every step from 1 to 7 is listed. If a file's version has no path to 7, Room throws on
         * open instead of upgrading.
         */
        private fun buildDatabase(context: Context): SDKDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                SDKDatabase::class.java,
                "shiyou-omni.db"
            )
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                    MIGRATION_6_7
                )
                .build()
        }
    }
}
