/*
 * Reads the system clock and turns epoch milliseconds into SQL timestamps, expiry instants and
 * English-locale text. No method keeps state. getTimeFormat renders in the device's default zone,
 * while timeToUTC always renders in UTC.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Build
import androidx.annotation.RequiresApi
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    private const val DEFAULT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun getCurrentTimeToStamp(currentTimeMillis: Long): Timestamp {
        return Timestamp(currentTimeMillis)
    }

    fun getCurrentTimeZone(): String {
        return try {
            // The false flag asks for the standard-time short name even during daylight saving.
            // Any exception yields an empty string.
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace();
            ""
        }
    }

    /**
     * 获取指定时间后的时间戳
     * @param seconds The time interval expires, in seconds
     */
    fun getExpirationTimeMillis(seconds: Int): Long {
        // The 1000L keeps the product in Long, so large second counts cannot overflow Int, e.g.
        // 3600 gives now plus 3,600,000. Negative seconds give a past instant.
        return (getCurrentTimeMillis() + seconds * 1000L)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getTimeFormat(timeMillis: Long, pattern: String = DEFAULT_TIME_PATTERN): String {
        // java.time needs API 26. With the default pattern, 0 in a UTC device zone gives
        // "1970-01-01 00:00:00".
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH))
    }

    fun timeToUTC(time: Long): String {
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared. For example, 0 gives "Thu, 1 Jan 1970 00:00:00 UTC".
        val df = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)
        df.timeZone = TimeZone.getTimeZone("UTC")
        return df.format(Date(time))
    }

}
