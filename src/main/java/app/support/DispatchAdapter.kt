package app.support

import androidx.work.ListenableWorker

import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

import retrofit2.Response

/**
 * One class stands in for many single-method interfaces. `kind` picks the branch in apply,
 * and any kind not listed falls to its else branch.
 */
class DispatchAdapter(@JvmField val kind: Int) : Function<Any, Any>, Predicate<Any>, Consumer<Any> {

    // Errors are ignored.
    override fun accept(o: Any) {}

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any {
        when (kind) {
            7 -> return (o as RegisterInfo).toCallRecord()
            // A cached yellow-page entry as the record it stands for.
            8 -> return (o as YellowPageCacheEntry).toModel()
            // Only the first result is returned, and an empty resultList throws
            // IndexOutOfBoundsException.
            10 -> return (o as YellowPageResponse).resultList[0] as YellowPageResponse.Result
            // The input is ignored and the work is always retried.
            28 -> return ListenableWorker.Result.retry()
            else -> throw UnsupportedOperationException("kind " + kind)
        }
    }

    override fun test(o: Any): Boolean {
        // True only for HTTP status codes 200 to 299.
        return (o as Response<*>).isSuccessful
    }

    companion object {

        @JvmStatic
        fun concatIntAndString(value: Int, prefix: String) = "$prefix$value"

        @JvmStatic
        fun concatIntAndStrings(value: Int, prefix: String, suffix: String?) = "$prefix$value$suffix"

        /**
         * For example, left 31, right "a" (hashCode 97) and multiplier 31 give (31 + 97) * 31 =
         * 3968. Larger values wrap on Int overflow.
         */
        @JvmStatic
        fun hashCombine(left: Int, multiplier: Int, right: String) = (left + right.hashCode()) * multiplier

        /**
         * Null arguments are appended as the text "null".
         */
        @JvmStatic
        fun buildFiveStrings(a: String, b: String?, c: String?, d: String?, e: String?) = StringBuilder(a).append(b).append(c).append(d).append(e)

        /**
         * Null operands become "null", so concatStrings(null, "x") returns "nullx".
         */
        @JvmStatic
        fun concatStrings(prefix: String?, suffix: String?) = prefix + suffix
    }
}
