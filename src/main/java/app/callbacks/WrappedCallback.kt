/*
 * Adapts RxJava consumer, function, action and bi-predicate interfaces to app callbacks held in
 * target, using kind to choose the cast. It carries errors from license requests as well as token,
 * login and register mappings, fragment refreshes and a dialog busy flag. ActionWrapper builds
 * kind 18 to forward retry errors to an ErrorEmitter.
 */
package app.callbacks

import app.dialogs.RegisterInfoDialog
import app.license.ApiKeyManager.CustomerRegisterMapper
import app.license.ErrorEmitter
import app.license.LicenseIndexMapper
import app.license.LicenseMapper
import app.license.LicenseState
import app.license.LoginResultMapper
import app.license.LolaErrorMapper
import app.license.LolaErrorRouter
import app.license.ManagerRetryMapper
import app.license.TokenExtractor
import app.ui.ItemsFragment
import com.melrovik.tobilaphone.mobile.android.http.apiModel.RegisterCustomerResponse
import com.melrovik.tobilaphone.mobile.android.notification.push.FcmService
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * One class serves several callback interfaces. kind picks which cast and call each method makes,
 * so a target that does not match its kind fails only when the method runs, not when it is
 * constructed.
 * The library kinds stand in WrappedCallbackKinds.kt, out of the build.
 */
class WrappedCallback(
    val target: Any,
    val kind: Int
) : Consumer<Any>,
    Function<Any, Any>,
    Action,
    BiPredicate<Any, Any> {

    override fun test(t: Any, u: Any): Boolean {
        // test ignores kind and always treats target as a two-argument function returning Boolean.
        @Suppress("UNCHECKED_CAST")
        val function = target as Function2<Any?, Any?, Boolean>
        return function.invoke(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        // Unlisted kinds fall through to FcmService.LogFailureCallback, which needs t to be a
        // Throwable.
        when (kind) {
            1 -> (target as Function1<Any?, Unit>).invoke(t)
            // 2, 4 and 5 hold error handlers that ignore the error
            2 -> (target as Function1<Throwable, Unit>).invoke(t as Throwable)
            4 -> (target as Function1<Throwable, Unit>).invoke(t as Throwable)
            5 -> (target as Function1<Throwable, Unit>).invoke(t as Throwable)
            8 -> (target as Function1<Any?, Unit>).invoke(t)
            9 -> (target as Function1<Any?, Unit>).invoke(t)
            18 -> (target as ErrorEmitter).invoke(t)
            19 -> (target as LolaErrorRouter).invoke(t)
            else -> (target as FcmService.LogFailureCallback).invoke(t as Throwable)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any {
        // Kinds 17 and 20 both map through LicenseIndexMapper. Kind 16 casts t to a Flowable of
        // Throwable, and kinds 22 and 23 cast it to LicenseState. An unlisted kind throws
        // UnsupportedOperationException naming the kind.
        return when (kind) {
            12 -> (target as CustomerRegisterMapper).invoke(t as RegisterCustomerResponse)
            13 -> (target as Function1<Any?, Any>).invoke(t)
            14 -> (target as LicenseMapper).invoke(t)
            15 -> (target as TokenExtractor).invoke(t)
            16 -> (target as ManagerRetryMapper).invoke(t as Flowable<Throwable>)
            17 -> (target as LicenseIndexMapper).invoke(t)
            20 -> (target as LicenseIndexMapper).invoke(t)
            22 -> (target as LoginResultMapper).invoke(t as LicenseState)
            23 -> (target as LolaErrorMapper).invoke(t as LicenseState)
            24 -> (target as Function1<Any?, Any>).invoke(t)
            25 -> (target as Function1<Any?, Any>).invoke(t)
            28 -> (target as Function1<Any?, String>).invoke(t)
            else -> throw UnsupportedOperationException("kind $kind")
        }
    }

    override fun run() {
        when (kind) {
            // Kind 3 asks the fragment's view model to refresh the fragment's current items.
            3 -> {
                val fragment = target as ItemsFragment
                fragment.getViewModel().refresh(fragment.items)
            }
            6 -> {
                val vm = (target as RegisterInfoDialog).viewModel
                // Kind 6 only sets isBusy to false on the dialog's view model; the dialog itself
                // is not touched.
                vm.isBusy.value = false
            }
            else -> throw UnsupportedOperationException("kind $kind")
        }
    }
}
