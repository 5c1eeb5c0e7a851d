/*
 * Supplies the pages of a license guide pager. It inflates one layout per page and sets the page's
 * details block background according to its position. The constructor fills the base adapter's
 * items, view cache and multiple flag before notifying, so the pager sees the list straight away.
 * The image set (Au or standard) depends on a stored paid-type preference, which is read again on
 * every bind.
 */
package app.ui4

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.license.LolaLicense
import com.melrovik.tobilaphone.mobile.android.R
import app.inject.AppConfigHolder
import app.inject.AppContextHolder
import pager.BasePagerAdapter

internal class LicenseGuideAdapter(
    private val context: Context,
    itemList: ArrayList<Int>
) : BasePagerAdapter<Int>(0) {

    init {
        items = itemList
        viewCache = SparseArray()
        multiple = itemList.size > 1
        notifyDataSetChanged()
    }

    override fun createView(container: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.tobphone_license_guide, container, false)

    override fun bindView(position: Int, view: View) {
        val detailView = view.findViewById<View>(R.id.block_details)
        val isAu = AppContextHolder.preferences(licenseKey).getString(LolaLicense.PreferenceKey
            .AU_PAID_TYPE) == "Au"
        // Positions 0 to 3 each have their own image. Any other position falls back to the first
        // one, so position 5 shows image 0.
        val backgroundImage = when(position) {
            0 -> if (isAu) R.drawable.tobphone_au_voicemail_0 else R.drawable.tobphone_licence_voicemail_0
            1 -> if (isAu) R.drawable.tobphone_au_voicemail_1 else R.drawable.tobphone_licence_voicemail_1
            2 -> if (isAu) R.drawable.tobphone_au_voicemail_2 else R.drawable.tobphone_licence_voicemail_2
            3 -> if (isAu) R.drawable.tobphone_au_voicemail_3 else R.drawable.tobphone_licence_voicemail_3
            else -> if (isAu) R.drawable.tobphone_au_voicemail_0 else R.drawable.tobphone_licence_voicemail_0
        }
        detailView.setBackgroundResource(backgroundImage)
    }

    companion object {
        /**
         * The key passed to preferences is built from the app id once, when the companion object
         * loads.
         */
        val licenseKey = "${AppConfigHolder.config.appId}.au_license_lola"
    }
}
