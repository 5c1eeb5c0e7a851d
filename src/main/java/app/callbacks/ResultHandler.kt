/*
 * Bridges RxJava functional interfaces to Kotlin function objects or UI objects held in target.
 * accept, apply and test call target as a one-argument function. run either refreshes a fragment
 * or shows a toast, depending on kind.
 */
package app.callbacks

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemsFragment
import com.melrovik.tobilaphone.mobile.android.R
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

/**
 * kind changes only casts. Every consumer and mapper kind calls the same target function.
 * The library kinds stand in ResultHandlerKinds.kt, out of the build.
 */
class ResultHandler(
    val target: Any,
    val kind: Int
) : Action,
    Consumer<Any>,
    Function<Any, Any>,
    Predicate<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        val fn = target as Function1<Any?, Unit>
        // Kinds 3, 8 and 10 cast to Throwable first, so a non-Throwable value fails with
        // ClassCastException before the function runs.
        when (kind) {
            2 -> fn.invoke(t)
            // 3, 8 and 10 hold error handlers that ignore the error
            3 -> fn.invoke(t as Throwable)
            4 -> fn.invoke(t)
            5 -> fn.invoke(t)
            7 -> fn.invoke(t)
            8 -> fn.invoke(t as Throwable)
            9 -> fn.invoke(t)
            10 -> fn.invoke(t as Throwable)
            11 -> fn.invoke(t)
            16 -> fn.invoke(t)
            17 -> fn.invoke(t)
            18 -> fn.invoke(t)
            21 -> fn.invoke(t)
            25 -> fn.invoke(t)
            else -> fn.invoke(t)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any {
        val fn = target as Function1<Any?, Any>
        // Kinds 12 and 13 require a String result and any unlisted kind a Boolean; a result of
        // another type fails the cast.
        return when (kind) {
            12 -> fn.invoke(t) as String
            13 -> fn.invoke(t) as String
            14 -> fn.invoke(t)
            15 -> fn.invoke(t)
            19 -> fn.invoke(t)
            20 -> fn.invoke(t)
            24 -> fn.invoke(t)
            26 -> fn.invoke(t)
            27 -> fn.invoke(t)
            else -> fn.invoke(t) as Boolean
        }
    }

    override fun run() {
        // Kind 1 asks for the fragment's items again; every other kind expects a RecyclerView and
        // shows a short login_sub_text toast.
        when (kind) {
            1 -> {
                val fragment = target as ItemsFragment
                fragment.getViewModel().refresh(fragment.items)
            }
            else -> {
                val recyclerView = target as RecyclerView
                Toast.makeText(recyclerView.context, R.string.login_sub_text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun test(t: Any): Boolean {
        @Suppress("UNCHECKED_CAST")
        val fn = target as Function1<Any?, Unit>
        // The function's result is discarded and true is returned, so as a filter this predicate
        // passes every item.
        fn.invoke(t)
        return true
    }
}
