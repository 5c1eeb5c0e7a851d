/*
 * Shows the junk messages by binding a FoundListViewModel to the history_junk_sms layout, with an
 * empty FlexibleAdapter on its RecyclerView. loadFounds runs on each resume and on each
 * JunkSmsListEvent. Events arrive only while the fragment is registered on the EventBus, which is
 * from onStart to onStop.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerBinding
import app.ui4.JunkSmsListEvent
import app.viewmodel.FoundListViewModel
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The SMS tab of the histories screen (history_junk_sms): the junk messages of the local table. */
class JunkSmsFragment : Fragment() {
    lateinit var binding: RecyclerBinding
    private val viewModel = FoundListViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.history_junk_sms, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = FlexibleAdapter<JunkSmsItem>(ArrayList())
        // Setting the view's lifecycle owner lets the binding observe lifecycle-aware data for as
        // long as the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadFounds()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JunkSmsListEvent) {
        viewModel.loadFounds()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // This undoes the register in onStart, so no events are delivered after stop.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
