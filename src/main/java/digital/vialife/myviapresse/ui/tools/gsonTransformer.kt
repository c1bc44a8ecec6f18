/*
 * Gson conversion extensions, each call building a new Gson, plus a year formatter.
 */
package digital.vialife.myviapresse.ui.tools

import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date

object gsonTransformer {

    fun <A> A.toJson(): String {
        return Gson().toJson(this)
    }

    fun <A> String.fromJson(type: Class<A>): A {
        return Gson().fromJson(this, type)
    }

    fun getDateTime(s: String): String? {
        return try {
            // Reads s as epoch seconds: "86400" becomes 86 400 000 ms and formats as "1970" in the
            // default time zone.
            SimpleDateFormat("yyyy").format(Date(s.toLong() * 1000))
        } catch (e: Exception) {
            // A non-numeric input has no year.
            null
        }
    }
}
