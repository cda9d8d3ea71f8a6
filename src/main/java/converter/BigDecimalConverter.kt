/*
 * Room converters that store a BigDecimal as plain-notation text and read it back; null stays null
 * both ways.
 */
package converter

import androidx.room.TypeConverter
import java.math.BigDecimal

class BigDecimalConverter {
    @TypeConverter
    fun toDbString(value: BigDecimal?): String? = value?.toPlainString()

    @TypeConverter
    fun fromDbString(value: String?): BigDecimal? = value?.let { BigDecimal(it) }
}
