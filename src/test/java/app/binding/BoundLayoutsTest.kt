/*
 * Inflates layouts under the app theme in Robolectric and checks three things about binding
 * classes. The first is that hand-built bindings find their views and register on their root. The
 * second is that DataBindingUtil maps each layout id to the expected binding class. The third is
 * that a drawer row follows its item, including later changes to an observable badge. Each test
 * builds its own themed context, so no state passes between tests.
 */
package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melrovik.tobilaphone.mobile.android.R
import databinding.HistoryCallBinding
import item.ItemState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each binding in the build finds its views in its inflated layout (tags and ids agree) and
 * registers itself on the root, the way the mappers build it for DataBindingUtil.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoundLayoutsTest {
    @Test
    fun bindingsFindTheirViews() {
        // Wrapping the application in the app theme lets layouts that use theme attributes inflate
        // outside an activity.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Each case holds a layout, the binding constructor applied to its inflated root (with no
        // DataBindingComponent), and a lookup that returns one view the binding must have found.
        // The last case comes from the app_au module's R and checks only that a root exists.
        val cases: List<Triple<Int, (View, DataBindingComponent?) -> ViewDataBinding, (ViewDataBinding) -> View?>> = listOf(
            Triple(R.layout.drawer_header, ::ViewIdsBinding, { b -> b.root.findViewById<View>(2131231599) }),
            Triple(R.layout.drawer_menu_row, ::ProductCardBinding, { b -> (b as ProductCardBinding).badgeView }),
            Triple(R.layout.history_header_item, ::TextOnlyBinding, { b -> (b as TextOnlyBinding).titleView }),
            Triple(R.layout.activity_function_request, ::InputFormBinding, { b -> (b as InputFormBinding).submitButton }),
            Triple(R.layout.activity_bug_report, ::FormFieldsBinding2, { b -> (b as FormFieldsBinding2).saveButton }),
            Triple(R.layout.fragment_app_guide_pager, ::FragmentAppGuidePagerBinding, { b -> (b as FragmentAppGuidePagerBinding).pager }),
            Triple(R.layout.fragment_histories, ::FragmentHistoriesBinding, { b -> (b as FragmentHistoriesBinding).ViewPagerTab }),
            Triple(R.layout.dialog_plus_message_link, ::FragmentPelraLioFirstTimeBinding, { b -> (b as FragmentPelraLioFirstTimeBinding).neverShowButton }),
            Triple(R.layout.fragment_call_histories, ::ListBinding, { b -> (b as ListBinding).recyclerView }),
            Triple(com.melrovik.tobilaphone.mobile.android.app_au.R.layout.history_call, ::HistoryCallBinding, { b -> b.root }),
        )
        for ((layout, make, view) in cases) {
            // A null parent with attachToRoot false returns the layout's own root view,
            // unattached.
            val root = inflater.inflate(layout, null, false)
            val binding = make(root, null)
            // Building the binding registers it on the root, so getBinding must return that same
            // object and not a new one.
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(root))
            // The layout's entry name is the failure message, so a failing case names its layout.
            assertNotNull(context.resources.getResourceEntryName(layout), view(binding))
            // Running pending bindings with no variables set must still complete, so expressions
            // on an empty binding do not throw.
            binding.executePendingBindings()
        }
    }

    /**
     * DataBindingUtil (through the merged mappers) gives each layout, under the name its caller
     * inflates it by, the binding class that caller casts to.
     */
    @Test
    fun dataBindingUtilGivesEachLayoutItsBinding() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // Some keys are given as raw resource ids; each must still resolve to a layout whose entry
        // name can label a failure.
        val expected = mapOf(
            R.layout.activity_app_info to AppInfoBinding2::class.java,
            R.layout.activity_au_main_menu to DrawerListBinding::class.java,
            2131427358 to FormFieldsBinding2::class.java,
            2131427360 to InputFormBinding::class.java,
            R.layout.activity_settings to CallBlockSettingsBinding::class.java,
            R.layout.activity_sms_detail to FragmentSmsDetailBinding::class.java,
            2131427395 to ProductCardBinding::class.java,
            2131427398 to MainMenuBinding::class.java,
            R.layout.fragment_call_histories to ListBinding::class.java,
            2131427400 to FragmentHistoriesBinding::class.java,
            R.layout.dialog_plus_message_link to FragmentPelraLioFirstTimeBinding::class.java,
            R.layout.dialog_settings to NuisanceCallBinding::class.java,
            R.layout.dialog_reason_selection to ItemEditBinding::class.java,
            R.layout.form_report_notice to FormFieldsBinding::class.java,
            R.layout.dialog_description_guide to ButtonPanelBindingImpl::class.java,
            R.layout.list_item to TrialFragmentBinding::class.java,
            R.layout.action_form to TrialReminderBinding::class.java,
            R.layout.triple_action to SubscriptionBinding::class.java,
            R.layout.single_action to TrialDialogBinding::class.java,
            R.layout.fragment_trial_reminder_report to SummaryBindingImpl::class.java,
            R.layout.dialog_start_reminder to PanelBindingImpl::class.java,
            2131427413 to CallItemBinding::class.java,
            R.layout.history_detail_au to ActivityAuHistoryDetailBinding::class.java,
            2131427404 to FormFieldsBinding::class.java,
            2131427415 to UsageItemBinding::class.java,
            2131427416 to TextOnlyBinding::class.java,
            2131427417 to ContactEditBinding::class.java,
            R.layout.history_junk_sms to RecyclerListBinding::class.java,
            2131427419 to ItemActionButtonsBinding::class.java,
            2131427423 to ItemSmsMessageBinding::class.java,
            R.layout.nuisance_number_list to FragmentNuisanceNumberListBinding::class.java,
            R.layout.tobphone_contact_item to TransactionDetailBinding::class.java,
            2131427507 to TransferFormFragmentBinding::class.java,
            R.layout.tobphone_detail_header to MessageItemBinding::class.java,
        )
        for ((layout, type) in expected) {
            // DataBindingUtil chooses the binding class from the layout id through the merged
            // mappers, so a wrong mapping shows up here as a wrong class.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            // The class is compared exactly, so a subclass or sibling of the expected binding
            // fails.
            assertEquals(context.resources.getResourceEntryName(layout), type, binding.javaClass)
            // bind on a root that already carries a binding returns that binding, so this also
            // proves inflate registered it on the root.
            assertSame(binding, DataBindingUtil.bind<ViewDataBinding>(binding.root))
        }
    }

    /** A drawer row shows its item's title and icon, and its badge follows the item's badge value. */
    @Test
    fun drawerRowShowsItsItem() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.drawer_menu_row, null, false)
        val binding = ProductCardBinding(root, null)
        // The item starts with its badge hidden, which the first visibility check relies on.
        val item = ItemState(R.drawable.ic_settings, "設定")
        binding.setItem(item)
        binding.executePendingBindings()
        assertEquals("設定", binding.titleView.text.toString())
        assertNotNull(binding.iconView.drawable)
        assertEquals(View.GONE, binding.badgeView.visibility)
        // The badge is observable, so setting it and running pending bindings updates the view
        // without calling setItem again.
        item.badge.set(View.VISIBLE)
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.badgeView.visibility)
    }
}
