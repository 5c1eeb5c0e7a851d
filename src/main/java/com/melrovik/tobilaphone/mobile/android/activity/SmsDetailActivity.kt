/*
 * Shows the SMS messages received from one phone number and offers delete, nuisance-block and
 * register-info actions for that number. onCreate reads the number from the INTENT_PHONENUMBER
 * extra, wraps it in a CallHistoryHolder, and binds that holder and this activity to the layout.
 * onResume queries the stored messages for the number on the io scheduler and passes the whole
 * list to handlers built around the same holder. Every click method and onResume read
 * smsDetailViewModel, so none of them may run before onCreate has assigned it.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support.TaskBridge
import app.license.MultiActionHandler
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.CallerIdQuery
import com.melrovik.tobilaphone.mobile.android.model.JunkSmsTable
import app.viewmodel.ActionWrapper
import app.viewmodel.CallHistoryHolder
import app.viewmodel.NuisanceNumberMapper
import app.viewmodel.ResultAdapter
import app.ui3.DialogFactory
import app.dialogs.CallBlockDialogFragment
import app.dialogs.RegisterInfoDialog
import app.ui4.PhoneNumberListAdapter
import insets.InsetsListener
import app.binding.SmsDetailBinding
import app.phone.PhoneNumber

class SmsDetailActivity : BaseActivity() {

    /**
     * Assigned once in onCreate; its formatter field is the PhoneNumber built from the intent
     * extra, and its repository field is the TaskBridge that onResume queries.
     */
    lateinit var smsDetailViewModel : CallHistoryHolder
    private lateinit var binding: SmsDetailBinding

    override val requiresLicense: Boolean = true

    /**
     * The cancel handler is empty, so cancelling just closes the dialog.
     */
    fun onClickDeleteList(view: View) {
        // The dialog's title and message both come from string resources.
        val builder = DialogFactory.createMessageDialogBuilder(this, getString(R.string.message_delete_this_message_title), getString(R.string.message_delete_this_message))
        builder.setNegativeButton(R.string.cancel) { dialog, which -> }
        // Deletes this number's messages, then says so and finishes.
        builder.setPositiveButton(R.string.delete, app.startup.DialogClickListener(this, 4))
        builder.show()
    }

    fun onClickNuisanceList(view: View) {
        val phoneNumber = smsDetailViewModel.formatter
        val dialogFragment = CallBlockDialogFragment()
        dialogFragment.phoneNumber = phoneNumber
        // The fragment is shown with an empty tag, so this class never looks it up again by tag;
        // onClickRegisterInfo does the same.
        dialogFragment.show(supportFragmentManager, "")
    }

    fun onClickRegisterInfo(view: View) {
        val phoneNumber = smsDetailViewModel.formatter
        val dialogFragment = RegisterInfoDialog()
        dialogFragment.phoneNumber = phoneNumber
        dialogFragment.show(supportFragmentManager, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // If the extra is absent, getStringExtra returns null and that null goes straight into
        // PhoneNumber.
        val number = intent.getStringExtra(INTENT_PHONENUMBER)
        smsDetailViewModel = CallHistoryHolder(TaskBridge(4), PhoneNumber(number))

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sms_detail)
        // With a lifecycle owner set, the layout's bindings can observe LiveData values and stop
        // observing when this activity is destroyed.
        binding.lifecycleOwner = this
        binding.viewModel = smsDetailViewModel
        binding.activity = this

        // リストを表示
        binding.recyclerView.setHasFixedSize(true) // サイズを固定

        val layoutManager = LinearLayoutManager(this) // レイアウトマネージャーを設定
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        // The adapter starts with no data.
        binding.recyclerView.adapter = PhoneNumberListAdapter() // アダプター

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.title_histories)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // setSupportActionBar has just run, so supportActionBar is set here; the up arrow it
        // enables is handled in onOptionsItemSelected.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        val main = binding.root
        // Insets are applied only on API 35 and above, where apps are drawn edge to edge.
        if (Build.VERSION.SDK_INT >= 35 && main != null) {
            ViewCompat.setOnApplyWindowInsetsListener(main, InsetsListener(BaseActivity.InsetTarget.Margin, 20))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                // Up finishes this screen rather than opening a parent, so the user returns to
                // whichever screen started it.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The query runs on every resume rather than once in onCreate, so the list reflects changes
     * made while the screen was hidden.
     */
    override fun onResume() {
        super.onResume()
        val viewModel = smsDetailViewModel
        val bridge = viewModel.repository
        val phoneNumber = viewModel.formatter
        // The casts here and on the schema throw ClassCastException if the default query is of
        // another type.
        val relation = bridge.createDefaultQuery().selector() as CallerIdQuery
        val number = phoneNumber.rawInput
        // 有効な番号なら整形済みの番号で検索する
        val address = if (phoneNumber.isValid) phoneNumber.stripped else number
        val schema = relation.schema as JunkSmsTable
        // Rows match only when their normalized number column equals the address exactly.
        relation.where(schema.normalizedNumberColumn, "=", address)
        // Sorting by received date descending puts the newest message first.
        relation.orderBy(schema.receivedDateColumn.getQualifiedName() + " DESC")
        // BUFFER keeps every emitted row, and toList then emits them as one list once the query
        // completes.
        val flowable = relation.executeAsObservable().toFlowable(BackpressureStrategy.BUFFER)
        // subscribeOn moves the query off the main thread; with no observeOn, both handlers also
        // run on the io thread.
        val single = flowable.toList().subscribeOn(Schedulers.io())
        val onSuccess = ActionWrapper(MultiActionHandler(viewModel, 2), 2)
        val onError = ResultAdapter(NuisanceNumberMapper.INSTANCE, 2)
        single.subscribe(onSuccess, onError)
    }

    companion object {
        /**
         * Callers must put the phone number string under this key; onCreate reads nothing else
         * from the intent.
         */
        const val INTENT_PHONENUMBER = "phone_number"
    }
}
