/*
 * Room access to stored products: insert one, then read it back by gameTradeNo, or get null when
 * none matches.
 */
package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.velberia.shiyou.omnisdk.core.entity.Product

@Dao
interface ProductDao {
    @Insert
    suspend fun insert(product: Product)

    @Query(value = "SELECT * FROM product  WHERE gameTradeNo=:gameTradeNo")
    suspend fun getProduct(gameTradeNo: String): Product?
}
