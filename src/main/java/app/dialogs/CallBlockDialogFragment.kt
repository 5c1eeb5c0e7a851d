/*
 * Shows a dialog for registering a number as blocked, built from a data-binding layout placed
 * inside an AlertDialog. onCreateDialog inflates the binding and gets the view model, so it must
 * run before onCreateView. onCreateView then wires the binding, seeds the view model with a deny
 * record and observes its LiveData to copy form input into the current call record. A background
 * lookup by number replaces that record when a match is found and sets closeEvent. Its
 * subscription is kept until onDestroyView disposes of it.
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
import app.binding.CheckboxFormBinding
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import app.viewmodel.CallStatusViewModel
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoFlag
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo.RegisterInfoReason

class CallBlockDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateDialog; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: CheckboxFormBinding
    var phoneNumber = PhoneNumber("")

    lateinit var viewModel: CallStatusViewModel

    /**
     * Holds the number lookup subscription so onDestroyView can cancel it.
     */
    private var lookupDisposable: Disposable? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val dm = resources.displayMetrics
        val widthRate = 0.85 // 表示する幅の割合をここで指定
        // For example, a 1080-pixel-wide screen gives 1080 × 0.85 = 918 pixels, truncated by
        // toInt.
        val width = dm.widthPixels.toDouble() * widthRate
        val lp = dialog?.window?.attributes?.apply {
            this.width = width.toInt()
        }
        // Setting the attributes back on the window applies the new width; with no dialog or
        // window, lp is null and nothing is assigned.
        dialog?.window?.attributes = lp
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.CallBlockDialog)).apply {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_reason_selection, null, false)
            setView(binding.root)
            // Scoped to this fragment, so the same view model is returned for as long as the
            // fragment lives.
            viewModel = ViewModelProvider(this@CallBlockDialogFragment).get(CallStatusViewModel::class.java)
        }
        return builder.create()
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without a dialog the method returns null, and no binding, observers or lookup are set
        // up.
        dialog?.apply {
            if (window != null) {
                window?.setBackgroundDrawable(ResourcesCompat.getDrawable(AppContextHolder.context.resources, R.drawable.dialog_background, null))
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
        } ?: return null

        // Lets the binding observe LiveData on this fragment's lifecycle.
        binding.setLifecycleOwner(this)
        binding.setSettings(this)
        binding.setViewModel(viewModel)

        // Seeds callInfo with a deny record for phoneNumber before the observers below start
        // writing into it.
        val callInfo = RegisterInfo(
                phoneNumber, RegisterInfoFlag.deny, RegisterInfoReason.other)
        viewModel.bindCallStatus(callInfo)

        // Each observer copies one form field into the current callInfo; when callInfo holds no
        // value, the safe call drops the update.
        viewModel.phoneNumberLive.observe(this, Observer {
            viewModel.callInfo.value?.inputNumber = it
        })

        viewModel.reasonLive.observe(this, Observer {
            // Maps the selected view id to a reason value; any id not listed falls back to other.
            viewModel.selectedLabel = when (it) {
                R.id.anonimouse -> RegisterInfoReason.sales.value
                R.id.danger -> RegisterInfoReason.danger.value
                R.id.sales -> RegisterInfoReason.warning.value
                R.id.others -> RegisterInfoReason.other.value
                else -> RegisterInfoReason.other.value
            }
        })

        viewModel.anonymousLive.observe(this, Observer {
            viewModel.callInfo.value?.applyToPhone = it
        })

        viewModel.unknownLive.observe(this, Observer {
            viewModel.callInfo.value?.applyToMessage = it
        })

        // SQL
        val repository = viewModel.events
        val number = PhoneNumber(viewModel.callInfo.value?.inputNumber ?: "")
        // Runs the lookup on the computation scheduler and delivers results on the main thread,
        // where setting LiveData through value is allowed.
        lookupDisposable = repository.findByNumber(number).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewModel.bindCallStatus(it)
                    // Only a found record sets closeEvent; an empty lookup completes without
                    // changing anything.
                    viewModel.closeEvent.value = true
                }, {
                    // Lookup errors are ignored, which leaves the seeded deny record in place.
                    SwallowErrorFunction(it)
                }, {
                })

        return binding.root

    }

    override fun onDestroyView() {
        // Disposing stops the lookup callbacks from running after the view is destroyed, and
        // clearing the field lets a recreated view start a new lookup.
        lookupDisposable?.dispose()
        lookupDisposable = null
        super.onDestroyView()
    }
}
