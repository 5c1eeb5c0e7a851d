/*
 * Implements RxJava's Function and Consumer in one class, with the constructor's kind choosing
 * what apply and accept do. As a Consumer it handles errors: kind 6 prints the stack trace of any
 * non-IO throwable, kind 15 logs a fixed debug line, and every other kind does nothing. As a
 * Function it reports whether a Cursor has rows, returns true, or unwraps a Retrofit response body
 * as a YellowPageResponse. The companion holds static arithmetic and string helpers.
 */
package app.support

import android.database.Cursor
import android.util.Log

import androidx.fragment.app.Fragment

import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

import java.io.IOException

import retrofit2.Response

class MultiTypeAdapter(@JvmField val kind: Int) : Function<Any, Any>, Consumer<Any> {

    override fun accept(o: Any) {
        when (kind) {
            6 -> {
                val e = o as Throwable
                // IOExceptions pass silently, so only other throwables print a trace.
                if (e !is IOException) {
                    e.printStackTrace()
                }
            }
            15 -> Log.d("TPMobile", "Failed to replace new API Key from old one.")
            else -> {}
        }
    }

    override fun apply(o: Any): Any {
        when (kind) {
            0 -> return (o as Cursor).count > 0
            11 -> return true
            else -> return (o as Response<*>).body() as YellowPageResponse
        }
    }

    companion object {

        /**
         * Computes amount times (start - stop) plus min; start 4, stop 2, amount 0.5 and min 1
         * give 0.5 * 2 + 1 = 2.
         */
        @JvmStatic
        fun lerp(start: Float, stop: Float, amount: Float, min: Float) = amount * (start - stop) + min

        @JvmStatic
        fun scaleAndOffset(value: Int, scale: Int, divisor: Int, offset: Int) = value * scale / divisor + offset

        @JvmStatic
        fun hashLong(time: Long, base: Int, multiplier: Int) = (java.lang.Long.hashCode(time) + base) * multiplier

        /**
         * The template calls toString on each value, so a null fragment or suffix shows up as the
         * text null.
         */
        @JvmStatic
        fun concatWithFragment(prefix: String, fragment: Fragment?, suffix: String?) = "$prefix$fragment$suffix"

        @JvmStatic
        fun concatTwoStrings(prefix: String, suffix: String?) = "$prefix$suffix"

        @JvmStatic
        fun concatThreeStrings(prefix: String, middle: String?, suffix: String?) = "$prefix$middle$suffix"

        @JvmStatic
        fun concatFiveStrings(a: String, b: String?, c: String?, d: String?, e: String?) = "$a$b$c$d$e"

        @JvmStatic
        fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?) = builder.append(first).append(second).toString()
    }
}
