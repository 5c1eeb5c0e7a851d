/*
 * Shows the blocked-numbers list and keeps it refreshed. onCreateView builds the binding, a
 * BlockedNumberViewModel over a new ConfigStore, and an adapter whose clicks open a delete
 * confirmation or a CallBlockDialogFragment. loadNumbers runs the view model's blocked flow on the
 * IO scheduler. It is called on every resume and on INSTANT_RELOAD events from EventBus, which
 * arrive only between onStart and onStop. The options menu toggles whether all rows are expanded.
 */
package com.melrovik.tobilaphone.mobile.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.binding.NuisanceNumberListBinding
import app.dialogs.CallBlockDialogFragment
import app.model.TransactionDetail
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.phone.PhoneNumber
import app.ui.NuisanceDeleteClickListener
import app.ui.NuisanceObserver
import app.ui3.DialogFactory
import com.melrovik.tobilaphone.mobile.android.activity.DialogClickListener
import app.viewmodel.BlockedNumberViewModel
import app.ui4.ChangeEvent
import app.ui4.NuisanceNumberListAdapter

class NuisanceNumberListFragment : Fragment() {

    lateinit var binding: NuisanceNumberListBinding
    lateinit var viewModel: BlockedNumberViewModel


		/**
		 * The success callback is empty, so any list update must come from inside
		 * createBlockedFlow. Errors are only logged, and the returned Disposable is not kept.
		 */
		@SuppressLint("CheckResult")
		fun loadNumbers() {
			viewModel.createBlockedFlow()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe({
					}, { e -> Log.e(this::class.java.simpleName, "Failed to load blocked numbers", e) })
		}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.call_log_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.nuisance_number_list, container, false)
        // Without this call, onCreateOptionsMenu is not invoked and the expand-all item never
        // appears.
        setHasOptionsMenu(true)

        viewModel = BlockedNumberViewModel(ConfigStore())
        binding.viewModel = viewModel
        binding.fragment = this


        // loading is set to false before the observer is attached, so NuisanceObserver first sees
        // a non-loading state.
        viewModel.loading.value = false
        viewModel.loading.observe(this, NuisanceObserver(this))
        binding.lifecycleOwner = this
        binding.numberList.apply {
            this.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            this.layoutManager = layoutManager

            adapter = object : NuisanceNumberListAdapter() {
                // Deletion needs confirmation: only the positive button hands the item and this
                // list to NuisanceDeleteClickListener, while the negative button gets
                // DialogClickListener(0).
                override fun onItemClicked(item: TransactionDetail) {
                    val title = this@apply.context.getString(R.string.title_delete_number)
                    val message = this@apply.context.getString(R.string.message_delete_number)
                    val builder = DialogFactory.createMessageDialogBuilder(activity, title, message)
                    builder.setNegativeButton(R.string.cancel, DialogClickListener(0))
                    builder.setPositiveButton(R.string.action_delete, NuisanceDeleteClickListener(this@NuisanceNumberListFragment, item, this@apply))
                    builder.show()
                }

                override fun onItemAction(phoneNumber: PhoneNumber) {
                    val frag = CallBlockDialogFragment()
                    frag.phoneNumber = phoneNumber
                    frag.show(childFragmentManager, "")
                }
            }
        }
        return binding.root
    }

    @Subscribe
    fun onEvent(event: ChangeEvent) {
        // Other change kinds are ignored here. onResume also reloads, so this path covers changes
        // made while the fragment stays visible.
        if (event.kind == ChangeEvent.ChangeKind.INSTANT_RELOAD) {
					loadNumbers()
				}
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_expand_all -> {
                (binding.numberList.adapter as NuisanceNumberListAdapter).apply {
                    // Flips one flag for the whole adapter and redraws every row. For example, all
                    // collapsed rows expand on the first tap and collapse again on the second.
                    this.expanded = !this.expanded
                    this.notifyDataSetChanged()
                }
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
			super.onResume()

			loadNumbers()
    }

    override fun onStart() {
        // Registration here is paired with unregistration in onStop, so each start registers once
        // and no events are delivered after stop.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
