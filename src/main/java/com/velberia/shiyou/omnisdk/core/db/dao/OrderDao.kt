/*
 * Room access to stored orders: insert one, then look it up by orderId or by gameTradeNo.
 */
package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.velberia.shiyou.omnisdk.core.entity.Order

@Dao
interface OrderDao {
    @Insert
    suspend fun insert(order: Order)

    /**
     * Returns null when no row has this orderId.
     */
    @Query(value = "SELECT * FROM order_table  WHERE orderId=:orderId")
    suspend fun getProduct(orderId: String): Order?

    @Query(value = "SELECT * FROM order_table  WHERE gameTradeNo=:gameTradeNo")
    suspend fun getProductByGameTradeNo(gameTradeNo: String): Order?
}
