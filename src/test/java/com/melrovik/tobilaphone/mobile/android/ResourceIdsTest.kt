/*
 * Guards the fixed resource numbers that code refers to directly. The first test resolves each
 * number to its type/name and, for the time format, to its text. The second inflates every
 * data-bound layout and checks its root's tag, which the data binding mappers match against. Both
 * use the application context themed with AppTheme.
 */
package com.melrovik.tobilaphone.mobile.android

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourceIdsTest {
    /**
     * The wrapper lays AppTheme over the plain application context, so layouts that resolve theme
     * attributes can inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** Numbers the code uses keep resolving to the resources meant (public.xml). */
    @Test
    fun numericIdsKeepTheirResources() {
        // Each number is paired with the type/name it must keep resolving to.
        val expected = mapOf(
            2131231599 to "id/user_name_text",
            2131231183 to "id/incoming_level_low",
            2131820730 to "string/history_time_format",
            2131821192 to "string/TrialNetworkErrorMsg",
            2131165415 to "drawable/ic_call_unknown",
            2131034138 to "color/header_background",
            2131427417 to "layout/history_item",
            2131427507 to "layout/register_my_list_number",
            2131558402 to "menu/menu_register_my_number",
        )
        for ((id, name) in expected) {
            // getResourceName gives package:type/name. Dropping everything up to the colon leaves,
            // for example, layout/history_item, whatever the package is.
            assertEquals(name, context.resources.getResourceName(id).substringAfter(':'))
        }
        // Besides the name, the text behind the time format's number is checked.
        assertEquals("HH:mm", context.getString(2131820730))
    }

    /**
     * Every data-bound layout inflates with the root tag the mappers look for, and the names callers
     * use lead to the same layout.
     */
    @Test
    fun boundLayoutsCarryTheirTags() {
        val inflater = LayoutInflater.from(context)
        // Layout name to the id it is inflated by. Names whose id comes from an R constant are
        // ones callers use that lead to another layout's file.
        val layouts = mapOf(
            "activity_app_info" to 2131427356, "activity_bug_report" to 2131427358,
            "activity_function_request" to 2131427360, "activity_setting" to 2131427364,
            "activity_sms_detail" to 2131427365, "drawer_header" to 2131427394, "drawer_menu_row" to 2131427395,
            "fragment_au_main_menu" to 2131427398, "fragment_call_histories" to 2131427399,
            "fragment_plus_message_first_time" to 2131427401, "fragment_register_info" to 2131427402,
            "fragment_register_nuisance" to 2131427403, "fragment_report_dialog" to 2131427404,
            "fragment_subscription_guide" to 2131427405, "fragment_trial_reminder_after_end" to 2131427406,
            "fragment_trial_reminder_before_end" to 2131427407,
            "fragment_trial_reminder_before_end_with_message_app" to 2131427408,
            "fragment_trial_reminder_end_today" to 2131427409, "fragment_trial_reminder_report" to 2131427410,
            "fragment_trial_start_guide" to 2131427411, "history_child_item" to 2131427413,
            "history_detail_au" to 2131427414, "history_detail_row" to 2131427415,
            "history_header_item" to 2131427416, "history_item" to 2131427417, "history_junk_sms" to 2131427418,
            "history_junk_sms_child" to 2131427419, "junk_sms_list_item" to 2131427423,
            "nuisance_number_list_item" to 2131427495, "register_my_list_number" to 2131427507,
            "sms_detail_row" to 2131427511,
            "activity_au_main_menu" to 2131427357, "fragment_app_guide_pager" to 2131427397,
            "fragment_histories" to 2131427400, "nuisance_number_list" to 2131427493,
            "activity_settings" to R.layout.activity_settings, "action_form" to R.layout.action_form,
            "list_item" to R.layout.list_item, "single_action" to R.layout.single_action,
            "triple_action" to R.layout.triple_action, "dialog_settings" to R.layout.dialog_settings,
            "tobphone_contact_item" to R.layout.tobphone_contact_item,
        )
        // Each such name is mapped to the layout whose tag its root carries.
        val aliasOf = mapOf(
            "activity_settings" to "activity_setting", "action_form" to "fragment_trial_reminder_before_end",
            "list_item" to "fragment_trial_reminder_after_end", "single_action" to "fragment_trial_reminder_end_today",
            "triple_action" to "fragment_trial_reminder_before_end_with_message_app",
            "dialog_settings" to "fragment_register_info", "tobphone_contact_item" to "nuisance_number_list_item",
        )
        for ((name, id) in layouts) {
            // Inflating with no parent and no attach returns the layout's own root, whose tag is
            // then read.
            val root = inflater.inflate(id, null, false)
            assertEquals(name, "layout/${aliasOf[name] ?: name}_0", root.tag)
        }
    }
}
