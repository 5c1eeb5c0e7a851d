/*
 * Loads the local call log in the background and shows it as history rows. The fragment inflates
 * the layout, gives the RecyclerView an empty FlexibleAdapter and binds the observable items list
 * to the layout. ItemsViewModel.refresh reloads that list on every resume and on every
 * ChangeEvent. The fragment is registered on the EventBus from onStart to onStop, so events reach
 * it only while it is started. The view model reads and groups the entries on an io thread, and
 * the main thread then replaces the contents of items.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentCallHistoriesBinding
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import app.ui4.ChangeEvent
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.model.CallLogSchema
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ChildHistoryItem
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import com.melrovik.tobilaphone.mobile.android.model.HistoryHeaderItem
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The call tab of the histories screen (fragment_call_histories): one expandable row per number of
 * the local call log, newest first, under a header for the day of its latest call.
 */
class ItemsFragment : Fragment() {
    lateinit var binding: FragmentCallHistoriesBinding
    lateinit var mAdapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    /**
     * This is the only list the layout is bound to, and refresh clears and refills this same
     * instance rather than replacing it.
     */
    val items = ObservableArrayList<IFlexible<RecyclerView.ViewHolder>>()
    private val viewModel = ItemsViewModel()

    fun getViewModel(): ItemsViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_histories, container, false)
        // The adapter starts with an empty list; rows reach the layout through setItems below.
        mAdapter = FlexibleAdapter(ArrayList())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = mAdapter
        binding.setItems(items)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh(items)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeEvent) {
        viewModel.refresh(items)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // This undoes the register in onStart before the fragment stops.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}

/** Reads the local call log into the history rows. */
class ItemsViewModel {
    fun refresh(items: ObservableArrayList<IFlexible<RecyclerView.ViewHolder>>) {
        // If load fails, the empty error handler leaves items unchanged.
        Single.fromCallable { load() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rows ->
                items.clear()
                items.addAll(rows)
            }, { })
    }

    @Suppress("UNCHECKED_CAST")
    fun load(): List<IFlexible<RecyclerView.ViewHolder>> {
        val saver = ModelSaver(AppContextHolder.database.connection, CallLogSchema.INSTANCE, 0)
        // Because the list is sorted newest first and groupBy keeps that order, first() in each
        // group is its latest call and the groups come out newest first.
        val calls = (saver.selector().toList() as List<CallLogEntry>).sortedByDescending { it.datetime }
        val headers = HashMap<String, HistoryHeaderItem>()
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)
        // Null numbers share the "" group. For calls A at 10:00, B at 9:00 and A at 8:00, A is row
        // 0 with two calls and B is row 1.
        return calls.groupBy { it.strippedNumber ?: "" }.entries.mapIndexed { index, (number, byNumber) ->
            val latest = byNumber.first()
            val day = format.format(Date(latest.datetime))
            // Rows whose latest call falls on the same day share one header item.
            val header = headers.getOrPut(day) { HistoryHeaderItem().apply { headerId = day; title = day } }
            val record = CallRecord(PhoneNumber(number), "", CallRecord.CallCategory.getFromId(latest.categoryId))
            // The id depends only on the row's position, so a number's id changes when its place
            // in the list changes.
            val itemId = "id:$index"
            // An entry counts as outgoing when isOutgoing is any non-zero value, and every other
            // entry counts as incoming. For example, 5 calls with 2 outgoing give 3 incoming and 2
            // outgoing.
            val outgoing = byNumber.count { it.isOutgoing != 0 }
            ExpandableHistoryItem(
                record, itemId, header, byNumber.size - outgoing, outgoing,
                mutableListOf(ChildHistoryItem("id:$itemId", record))
            ) as IFlexible<RecyclerView.ViewHolder>
        }
    }
}
