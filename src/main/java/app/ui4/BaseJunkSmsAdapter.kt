/*
 * Shows TransactionDetail entries in a RecyclerView as data-bound contact rows and hands row taps
 * and action-button taps to the subclass through onItemClicked and onItemAction. Callers replace
 * items or change expanded directly. Neither setter notifies the adapter, so the caller must do
 * that.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactInfoBinding
import com.melrovik.tobilaphone.mobile.android.R
import app.phone.PhoneNumber
import app.model.TransactionDetail

abstract class BaseJunkSmsAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<TransactionDetail> = ArrayList()
    var expanded = false

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SmsItemViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val smsHolder = holder as SmsItemViewHolder
        val item = items.getOrNull(position)
        val b = smsHolder.binding
        item?.run {
            b.contact = this
            b.actionButton.visibility = View.GONE
        }

        smsHolder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so a row that
            // has moved acts on its current item. A position of -1 (no position) makes getOrNull
            // return null, and nothing fires.
            items.getOrNull(smsHolder.adapterPosition)?.let { onItemClicked(it) }
        }
        b.actionButton.setOnClickListener {
            items.getOrNull(smsHolder.adapterPosition)?.phone?.let { onItemAction(it) }
        }
        b.setFavorite(expanded)
    }

    abstract fun onItemClicked(item: TransactionDetail)

    abstract fun onItemAction(phone: PhoneNumber)

    class SmsItemViewHolder(group: ViewGroup) : RecyclerView.ViewHolder(
        DataBindingUtil.inflate<ContactInfoBinding>(
            LayoutInflater.from(group.context),
            R.layout.tobphone_contact_item,
            group,
            false
        ).root
    ) {
        // The view was inflated through DataBindingUtil in the constructor, so a binding is
        // attached and the non-null assertion holds.
        val binding = DataBindingUtil.getBinding<ContactInfoBinding>(itemView)!!
    }
}
