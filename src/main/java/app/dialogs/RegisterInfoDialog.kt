/*
 * A dialog fragment for registering information about a phone number, built on a data-bound
 * settings layout and a CallDetailViewModel. onCreateDialog must run first, because it inflates
 * the binding and gets the view model that onCreateView and every observer depend on. onCreateView
 * seeds the view model with a default RegisterInfo for phoneNumber. It also wires LiveData
 * observers that turn the checked radio button into a reason value and react to typed numbers, and
 * it starts a lookup for an existing entry. That lookup's Disposable is kept so onDestroyView can
 * dispose it.
 */
package app.dialogs

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.DialogSettingsBinding
import app.callbacks.WrappedCallback
import app.push.PushCallbackHandler
import app.push.ServerPushFunction
import app.phone.PhoneNumber
import app.inject.AppContextHolder
import app.viewmodel.CallDetailViewModel
import app.viewmodel.ErrorDiscarder
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

class RegisterInfoDialog : DialogFragment() {
    /**
     * Read in onCreateView to seed the default RegisterInfo and the existing-entry lookup, so it
     * has to be assigned before the view is created.
     */
    var phoneNumber = PhoneNumber("")
    /**
     * Both lateinit fields are assigned in onCreateDialog; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogSettingsBinding
    lateinit var viewModel: CallDetailViewModel

    /**
     * Holds only the existing-entry lookup so onDestroyView can dispose it; it is null before
     * onCreateView and after onDestroyView.
     */
    private var lookupDisposable: Disposable? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Make the dialog 85% of the screen width
        val params = dialog?.window?.attributes
        // Example: a display 1080 pixels wide gives 918.0, which toInt truncates to 918.
        val width = 0.85 * resources.displayMetrics.widthPixels
        params?.width = width.toInt()
        dialog?.window?.attributes = params
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_AppCompat))
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_settings, null, false)
        builder.setView(binding.root)
        // Needed so the binding can observe the view model's LiveData fields.
        binding.lifecycleOwner = this
        // Scoped to this fragment, so every observer below shares this one instance.
        viewModel = ViewModelProvider(this).get(CallDetailViewModel::class.java)
        return builder.create()
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without a dialog there is no window to style, so no view is created.
        val dialog = dialog ?: return null
        // Custom background and no title bar
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ResourcesCompat.getDrawable(AppContextHolder.context.resources, R.drawable.settings_dialog_border_with_background, null))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        binding.settings = this
        binding.viewModel = viewModel
        // Default entry with no flag and the other reason; it is replaced if the lookup below
        // finds an entry.
        val callInto = RegisterInfo(phoneNumber, RegisterInfo.RegisterInfoFlag.none, RegisterInfo.RegisterInfoReason.otherRegisterInfo)
        viewModel.bindCallInfo(callInto)
        // The form starts idle with submit disabled; the lookup's success handler also clears
        // isBusy.
        viewModel.isBusy.value = false
        viewModel.isSubmitEnabled.value = false

        // Map the checked radio button to a register reason
        viewModel.checkedReasonId.observe(this, Observer<Int> {
            // Unknown ids fall back to otherRegisterInfo; for example, the nuisance-call radio id
            // maps to turnedOutToBeANuisanceCall.value.
            val reason = when (it) {
                R.id.dialog_settings_register_reason_number_wrong -> RegisterInfo.RegisterInfoReason.wrongInfo.value
                R.id.dialog_settings_register_reason_display_none -> RegisterInfo.RegisterInfoReason.displayNone.value
                R.id.dialog_settings_register_reason_nuisance_call -> RegisterInfo.RegisterInfoReason.turnedOutToBeANuisanceCall.value
                R.id.dialog_settings_register_reason_other_reason -> RegisterInfo.RegisterInfoReason.otherRegisterInfo.value
                else -> RegisterInfo.RegisterInfoReason.otherRegisterInfo.value
            }
            // The reason goes into both the plain field and the LiveData so readers of either one
            // see the same value.
            viewModel.selectedLabel = reason
            viewModel.reasonLive.value = reason
        })

        viewModel.numberInput.observe(this, Observer<String> {
            // Copies the typed text into the current callInfo, and does nothing if callInfo holds
            // no value.
            viewModel.callInfo.value?.inputNumber = it
            val n = PhoneNumber(it)
            // Only numbers that PhoneNumber reports as valid trigger a lookup, so partial input
            // sends no query. The three handlers receive a result, an error and completion, in
            // that order.
            if (n.isValid) {
                viewModel.events.findByNumber(n).subscribe(ServerPushFunction(viewModel), ErrorDiscarder, PushCallbackHandler(viewModel))
            }
        })
        // These hint observers copy text from the view model straight onto the email and name
        // fields.
        viewModel.emailHint.observe(this, Observer<String> {
            binding.emailField.hint = it
        })
        viewModel.nameHint.observe(this, Observer<String> {
            binding.nameField.hint = it
        })
        // Load the existing entry for this number, if any
        lookupDisposable = viewModel.events.findByNumber(phoneNumber).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    // A found entry marks the number as registered and replaces the default
                    // RegisterInfo bound above.
                    viewModel.isRegistered.value = true
                    viewModel.isBusy.value = false
                    viewModel.bindCallInfo(it)
                }, ObserveErrorIgnorer, WrappedCallback(this, 6))
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing here stops a late lookup result from touching the view model and binding after
        // the view is gone, and resetting to null leaves the next view a fresh start.
        lookupDisposable?.dispose()
        lookupDisposable = null
        super.onDestroyView()
    }
}
