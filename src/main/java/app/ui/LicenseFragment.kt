/*
 * Fragment that shows license status above a child list of change events and a loading indicator.
 * onCreateView builds the data binding and a fresh SettingsViewModel, and both are lateinit, so
 * refreshLicenseState and the event handlers must not run before it. Each resume redraws the trial
 * or paid views, reloads the view model and consumes pendingAction once. While started, the
 * fragment is registered on the default EventBus, where reload events from the change list and the
 * junk SMS list call viewModel.reload on the main thread.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.analytics.AnalyticsEvent
import app.analytics.EventLogger
import app.binding.LicenseBinding
import app.inject.AppContextHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialogs.ReportNoticeDialog
import app.license.LicenseService
import app.license.LicenseState
import app.license.SubscriptionManager
import app.viewmodel.SettingsViewModel
import app.ui4.ChangeEvent
import app.ui4.JunkSmsListEvent
import com.melrovik.tobilaphone.mobile.android.R

class LicenseFragment : Fragment() {
    private lateinit var viewModel: SettingsViewModel
    private lateinit var binding: LicenseBinding
    /**
     * Fetched once, when the fragment is constructed, from the app-wide holder.
     */
    private val licenseManager: LicenseService = AppContextHolder.getLicenseService()
    // Action to handle on the next resume; cleared once read.
    var pendingAction: String? = null

    fun refreshLicenseState() {
        // Paid shows only the licensed view, trial shows the trial and upgrade views, and any
        // other state leaves visibility unchanged.
        when (licenseManager.stateForRemaining(SubscriptionManager.trialWindowMillis)) {
            is LicenseState.PaidState -> {
                binding.trialView.visibility = View.GONE
                binding.upgradeView.visibility = View.GONE
                binding.licensedView.visibility = View.VISIBLE
            }
            is LicenseState.TrialState -> {
                binding.trialView.visibility = View.VISIBLE
                binding.upgradeView.visibility = View.VISIBLE
                binding.licensedView.visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with viewLifecycleOwner so the observer stops with the view; viewModel is
        // already set because onCreateView runs before onActivityCreated.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isBusy ->
            binding.loadingView.visibility = if (isBusy) View.VISIBLE else View.GONE
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, 2131427398, container, false)
        viewModel = SettingsViewModel()

        // Only on first creation: after a restore, the child manager brings the
        // ChangeEventFragment back itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.eventList, ChangeEventFragment())
                .commit()
        }
        binding.setFragment(this)
        binding.setViewModel(viewModel)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: ChangeEvent) {
        when (ev.kind) {
            ChangeEvent.ChangeKind.RELOAD -> {
                viewModel.reload()
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        refreshLicenseState()
        viewModel.reload()

        val pending = pendingAction ?: return
        // Cleared before handling so a later resume does not repeat it; values other than
        // MONTHLY_REPORT are dropped.
        pendingAction = null
        when (pending) {
            "MONTHLY_REPORT" -> {
                ReportNoticeDialog().apply {
                    mode = -1
                }.show(childFragmentManager, "")
                EventLogger.logEvent(AnalyticsEvent.Monthly_Report_Open, "notification")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: JunkSmsListEvent) {
        when (e.action) {
            JunkSmsListEvent.JunkSmsAction.RELOAD -> {
                viewModel.reload()
            }
        }
    }

}
