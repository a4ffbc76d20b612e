/*
 * Holds an order row keyed by orderId, which Room stores in order_table and Parcelable passes
 * between Android components; the parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.velberia.shiyou.omnisdk.core.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "order_table")
data class Order(@PrimaryKey val orderId: String, val gameTradeNo: String, val extJson: String) :
    Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; a null string becomes the text "null"
     * through toString().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(gameTradeNo)
        parcel.writeString(extJson)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
