/*
 * Room access to order_trade rows: insert, update, delete, list them all, or fetch one by orderId.
 */
package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade

@Dao
interface OrderTradeDao {

    @Insert
    suspend fun insert(orderTrade: OrderTrade)

    /**
     * Delete and update find the row by the entity's primary key, so the passed object must carry
     * it.
     */
    @Delete
    suspend fun delete(orderTrade: OrderTrade)

    @Update
    suspend fun update(orderTrade: OrderTrade)

    @Query(value = "SELECT * FROM order_trade")
    suspend fun getAll(): List<OrderTrade>?

    @Query(value = "SELECT * FROM order_trade  WHERE orderId=:orderId")
    suspend fun getTrade(orderId: String): OrderTrade?
}
