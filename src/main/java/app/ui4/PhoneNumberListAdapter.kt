/*
 * Lists SmsMessage2 entries in a RecyclerView, binding each one as the detail variable of a
 * data-bound header row. Assigning items does not notify the adapter, so callers must notify it
 * after replacing the list.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailHeaderBinding
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2

internal class PhoneNumberListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<SmsMessage2> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhoneNumberViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val smsHolder = holder as PhoneNumberViewHolder
        val item = items.getOrNull(position)
        // A position past the end of the list leaves the row showing whatever it was last bound
        // to.
        item?.run {
            smsHolder.binding.detail = this
        }
    }

    class PhoneNumberViewHolder(group: ViewGroup) : RecyclerView.ViewHolder(
        DataBindingUtil.inflate<DetailHeaderBinding>(
            LayoutInflater.from(group.context),
            R.layout.tobphone_detail_header,
            group,
            false
        ).root
    ) {
        val binding = DataBindingUtil.getBinding<DetailHeaderBinding>(itemView)!!
    }
}
