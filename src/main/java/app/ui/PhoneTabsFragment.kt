/*
 * Fragment holding a two-page pager, calls and SMS, under a custom tab strip. onCreateView reads
 * the starting Tab from the arguments that newInstance sets, fills the pager with ItemsFragment
 * and JunkSmsFragment, selects the start page and keeps the tab backgrounds in step with page
 * changes. While started, it listens on the EventBus for phone-number intents and opens the
 * matching registration dialog as a child fragment.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.dialogs.RegisterInfoDialog
import app.dialogs.CallBlockDialogFragment
import app.callbacks.MultiPurposeAction
import app.phone.PhoneNumber
import app.ui4.PhoneNumberItemIntentEvent
import app.binding.PhoneTabsBinding
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

class PhoneTabsFragment : Fragment() {

    private lateinit var binding: PhoneTabsBinding

    private val selectedColor = Color.WHITE
    private val unselectedColor = Color.LTGRAY

    enum class Tab(
        val rawValue: Int
    ) {
        Left(0),
        Right(1);
    }

    /**
     * Start page, Left unless the arguments carry a Tab; its rawValue is used directly as the
     * pager index.
     */
    private var tabPosition = Tab.Left

    /**
     * Only positions 0 and 1 exist; for example, position 1 paints tab 0 light gray and tab 1
     * white.
     */
    private fun updateTabIndicator(position: Int) {
        val tabs = binding.ViewPagerTab
        tabs.getTabAt(0).setBackgroundColor(if (position == 0) selectedColor else unselectedColor)
        tabs.getTabAt(1).setBackgroundColor(if (position == 1) selectedColor else unselectedColor)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, 2131427400, container, false)
        (arguments?.getSerializable(ARG_TAB) as? Tab)?.let { tabPosition = it }
        val fragmentManager = childFragmentManager

        // The order of add calls sets the tab order and must stay in step with Tab.
        val pages = FragmentPagerItems(requireContext())
        pages.add(FragmentPagerItem.of("電話", ItemsFragment::class.java, Bundle()))
        pages.add(FragmentPagerItem.of("SMS", JunkSmsFragment::class.java, Bundle()))
        // Built on the child manager, so the pages belong to this fragment and not to the
        // activity.
        val adapter = FragmentPagerItemAdapter(fragmentManager!!, pages)

        binding.ViewPager.adapter = adapter
        binding.ViewPagerTab.run {
            // The custom tab view is set before setViewPager, because the strip builds its tabs
            // from the pager when it is attached.
            setCustomTabView(MultiPurposeAction(2, inflater, this@PhoneTabsFragment))
            setViewPager(binding.ViewPager)
        }

        // Set after the adapter is attached, so index 0 or 1 is within the two pages; the
        // indicator is updated by hand because the listener below is not set yet.
        binding.ViewPager.currentItem = tabPosition.rawValue
        updateTabIndicator(tabPosition.rawValue)
        // Registered on the tab strip, which passes the pager's page changes on to it.
        binding.ViewPagerTab.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabIndicator(position)
            }
        })

        return binding.root
    }

    /**
     * Default thread mode delivers on the posting thread, and the dialogs are shown on that same
     * thread.
     */
    @Subscribe
    fun onEvent(event: PhoneNumberItemIntentEvent) {
        // Each action opens a dialog preset with the event's number, shown in the child manager
        // with an empty tag.
        when (event.action) {
            PhoneNumberItemIntentEvent.PhoneNumberAction.REGISTER_INFO -> {
                val pn = event.phoneNumber
                val nextDlg = RegisterInfoDialog().apply {
                    phoneNumber = pn
                }
                nextDlg.show(childFragmentManager, "")
            }
            PhoneNumberItemIntentEvent.PhoneNumberAction.REGISTER_NUISANCE_NUMBER -> {
                val pn: PhoneNumber = event.phoneNumber
                val nextDlg = CallBlockDialogFragment().apply {
                    phoneNumber = pn
                }
                nextDlg.show(childFragmentManager, "")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * newInstance stores the Tab enum, which is Serializable, under ARG_TAB, and onCreateView
     * reads it back.
     */
    companion object {
        private const val ARG_TAB = "TAB"

        /** The tabs opened on [tab]. */
        @JvmStatic
        fun newInstance(tab: Tab): PhoneTabsFragment =
            PhoneTabsFragment().apply { arguments = Bundle().apply { putSerializable(ARG_TAB, tab) } }
    }
}
