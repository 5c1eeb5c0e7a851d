package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.RadioGroupBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import app.callbacks.WrappedCallback
import app.callback.BindingActionListener
import app.dialogs.DialogOptionListener
import app.dialogs.ErrorIgnorer
import app.dialogs.RegisterDoneHandler
import app.dialogs.RegisterInfoDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import app.phone.PhoneNumber
import io.reactivex.rxjava3.schedulers.Schedulers
import app.tasks.SaveRegisterTask
import app.ui3.DismissListener
import app.ui3.DialogFactory
import app.viewmodel.CallDetailViewModel
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

// Data binding for the register-info dialog layout; also routes the dialog's button clicks.
class NuisanceCallBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : DialogSettingsBinding(
    component,
    view,
    bindings[13] as ImageButton,
    bindings[14] as ImageButton,
    bindings[0] as LinearLayout,
    bindings[6] as RadioGroup,
    bindings[10] as EditText,
    bindings[5] as EditText,
    bindings[3] as TextView,
    bindings[12] as Button,
    bindings[7] as TextView,
    bindings[8] as TextView,
    bindings[9] as TextView,
    bindings[4] as TextView
), BindingActionListener.ClickHandler {

    /**
     * 20 is the size of the bindings array, so indices 0 to 19 exist for the casts in the
     * superclass call and in init.
     */
    constructor(@NonNull view: View, @Nullable component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 20, null, sViewsWithIds))

    var mViewModelCheckBoxClickListener: CheckBoxClickListener? = null

    /**
     * Writes the checked radio button id back into the view model. When there is no view model or
     * its LiveData is null, the change is dropped. The three text listeners below follow the same
     * rule for their own fields.
     */
    val checkedButtonListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val checkedRadioButtonId = optionGroup.checkedRadioButtonId
            val viewModel = mViewModel
            if (viewModel != null) {
                val selectedOptionId = viewModel.checkedReasonId
                if (selectedOptionId != null) {
                    selectedOptionId.setValue(checkedRadioButtonId)
                }
            }
        }
    }

    val firstTextListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val textString = TextViewBindingAdapter.getTextString(nameField)
            val viewModel = mViewModel
            if (viewModel != null) {
                val name = viewModel.nameText
                if (name != null) {
                    name.setValue(textString)
                }
            }
        }
    }

    val secondTextListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val textString = TextViewBindingAdapter.getTextString(emailField)
            val viewModel = mViewModel
            if (viewModel != null) {
                val email = viewModel.subtitleText
                if (email != null) {
                    email.setValue(textString)
                }
            }
        }
    }

    val thirdTextListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val textString = TextViewBindingAdapter.getTextString(noteEdit)
            val viewModel = mViewModel
            if (viewModel != null) {
                val note = viewModel.reasonText
                if (note != null) {
                    note.setValue(textString)
                }
            }
        }
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true before any bind. init then
     * replaces it with 0x2000 through invalidateAll.
     */
    var dirtyFlags: Long = -1

    @NonNull
    val titleView: TextView
    @NonNull
    val checkBox: AppCompatCheckBox
    @NonNull
    val noteEdit: EditText
    @Nullable
    val cancelListener: BindingActionListener?
    @Nullable
    val confirmListener: BindingActionListener?
    @Nullable
    val blockListener: BindingActionListener?

    init {
        // views mapped by the layout but not kept as fields
        bindings[17] as RadioButton
        bindings[18] as RadioButton
        bindings[19] as RadioButton
        bindings[16] as RadioButton
        bindings[15] as ScrollView

        // Clears the tags that mapBindings used to find these views.
        this.previousButton.setTag(null)
        this.nextButton.setTag(null)
        this.contentLayout.setTag(null)
        this.optionGroup.setTag(null)
        this.nameField.setTag(null)
        this.emailField.setTag(null)
        this.titleText.setTag(null)
        this.submitButton.setTag(null)
        this.subtitleText.setTag(null)
        this.hintText.setTag(null)
        this.statusText.setTag(null)
        titleView = bindings[1] as TextView
        titleView.setTag(null)
        checkBox = bindings[11] as AppCompatCheckBox
        checkBox.setTag(null)
        noteEdit = bindings[2] as EditText
        noteEdit.setTag(null)
        this.footerText.setTag(null)
        setRootTag(view)
        // Ids 1 to 3 are the clickType values dispatched in handleClick: 2 is cancel, 3 is
        // confirm, 1 is submit.
        cancelListener = BindingActionListener(this, 2)
        confirmListener = BindingActionListener(this, 3)
        blockListener = BindingActionListener(this, 1)
        invalidateAll()
    }

    /**
     * Settings only sets 0x800, which no expression in executeBindings reads. The stored dialog
     * matters only to handleClick.
     */
    override fun setSettings(@Nullable Settings: RegisterInfoDialog?) {
        this.mSettings = Settings
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x800L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * 0x1000 is in every view model mask, so a new view model re-reads and re-registers every
     * LiveData on the next pass.
     */
    override fun setViewModel(@Nullable ViewModel: CallDetailViewModel?) {
        this.mViewModel = ViewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1000L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * dirtyFlags is copied under the lock and the field is cleared, so a LiveData change arriving
     * during this pass sets bits for the next pass instead of being lost. Bits ORed into the local
     * copy below only steer this pass and are never written back.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val showFooterShowFooterBooleanBoolean: Boolean
        val title: String?
        val showDetailsTempBoolean: Boolean
        val selectedOptionId: Int
        val name: String?
        val email: String?
        val showNumbers: Boolean
        val note: String?
        val showNextButtonShowNextButtonBooleanBoolean: Boolean
        val bLOCKED: Boolean
        val viewModel = this.mViewModel
        var viewModelCheckBoxClickListener: CheckBoxClickListener?

        if (dirtyFlags and 0x37ffL != 0L) {

            // The click listener is created once and reused, with only its view model swapped.
            // With no view model it stays null, and the checkbox is then given a null click
            // listener below.
            if (dirtyFlags and 0x3000L != 0L && viewModel != null) {
                // read viewModelCheckBoxClickListener
                viewModelCheckBoxClickListener = mViewModelCheckBoxClickListener
                if (viewModelCheckBoxClickListener == null) {
                    viewModelCheckBoxClickListener = CheckBoxClickListener()
                    mViewModelCheckBoxClickListener = viewModelCheckBoxClickListener
                }
                viewModelCheckBoxClickListener.viewModel = viewModel
            } else viewModelCheckBoxClickListener = null
            if (dirtyFlags and 0x3001L != 0L) {
                // read viewModel.isBlocked.getValue()
                val viewModelBlocked = viewModel?.blockedVisible
                updateLiveDataRegistration(0, viewModelBlocked)
                // safeUnbox turns a missing view model, a missing LiveData or a null value into
                // false.
                bLOCKED = ViewDataBinding.safeUnbox(viewModelBlocked?.value as Boolean?)
            } else bLOCKED = false
            if (dirtyFlags and 0x3002L != 0L) {
                // read viewModel.showFooter
                val viewModelShowFooter = viewModel?.dialogVisible
                updateLiveDataRegistration(1, viewModelShowFooter)

                // read viewModel.showFooter.getValue()
                showFooterShowFooterBooleanBoolean = ViewDataBinding.safeUnbox(viewModelShowFooter?.value as Boolean?)
                if (dirtyFlags and 0x3002L != 0L) {
                    if (showFooterShowFooterBooleanBoolean) {
                        dirtyFlags = dirtyFlags or 0x2000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x1000000L
                    }
                }
            } else showFooterShowFooterBooleanBoolean = false
            if (dirtyFlags and 0x3008L != 0L) {
                // read viewModel.showDetails
                val viewModelShowDetails = viewModel?.actionsVisible
                updateLiveDataRegistration(3, viewModelShowDetails)

                // read viewModel.showDetails.getValue()
                showDetailsTempBoolean = ViewDataBinding.safeUnbox(viewModelShowDetails?.value as Boolean?)
                if (dirtyFlags and 0x3008L != 0L) {
                    if (showDetailsTempBoolean) {
                        dirtyFlags = dirtyFlags or 134348800L//0x8020800L
                    } else {
                        dirtyFlags = dirtyFlags or 67174400L//0x4010400L
                    }
                }
            } else showDetailsTempBoolean = false
            if (dirtyFlags and 0x3010L != 0L) {
                // read viewModel.title
                val viewModelTitle = viewModel?.dateText
                updateLiveDataRegistration(4, viewModelTitle)
                if (viewModelTitle != null) {
                    title = viewModelTitle.value as String?
                } else
                    title = null
            } else
                title = null
            if (dirtyFlags and 0x3020L != 0L) {
                // read viewModel.note
                val viewModelNote = viewModel?.reasonText
                updateLiveDataRegistration(5, viewModelNote)
                if (viewModelNote != null) {
                    note = viewModelNote.value as String?
                } else
                    note = null
            } else
                note = null
            if (dirtyFlags and 0x3040L != 0L) {
                // read viewModel.showNextButton
                val viewModelShowNextButton = viewModel?.flagVisible
                updateLiveDataRegistration(6, viewModelShowNextButton)

                // read viewModel.showNextButton.getValue()
                showNextButtonShowNextButtonBooleanBoolean = ViewDataBinding.safeUnbox(viewModelShowNextButton?.value as Boolean?)
                if (dirtyFlags and 0x3040L != 0L) {
                    if (showNextButtonShowNextButtonBooleanBoolean) {
                        dirtyFlags = dirtyFlags or 8589934592L//0x200000000L
                    } else {
                        dirtyFlags = dirtyFlags or 4294967296L//0x100000000L
                    }
                }
            } else showNextButtonShowNextButtonBooleanBoolean = false
            if (dirtyFlags and 0x3080L != 0L) {
                // read viewModel.selectedOptionId
                val viewModelSelectedOptionId = viewModel?.checkedReasonId
                updateLiveDataRegistration(7, viewModelSelectedOptionId)

                // read viewModel.selectedOptionId.getValue()
                selectedOptionId = ViewDataBinding.safeUnbox(viewModelSelectedOptionId?.value as Int?)
            } else
                selectedOptionId = 0
            if (dirtyFlags and 0x3100L != 0L) {
                // read viewModel.name
                val viewModelName = viewModel?.nameText
                updateLiveDataRegistration(8, viewModelName)
                if (viewModelName != null) {
                    name = viewModelName.value as String?
                } else
                    name = null
            } else name = null
            if (dirtyFlags and 0x3200L != 0L) {
                // read viewModel.email
                val viewModelEmail = viewModel?.subtitleText
                updateLiveDataRegistration(9, viewModelEmail)
                if (viewModelEmail != null) {
                    email = viewModelEmail.value as String?
                } else
                    email = null
            } else email = null
            // showFooter is read a second time here under field id 10 and inverted into
            // showNumbers. True means the footer is hidden and adds 0x80808000. False adds
            // 0x40404000, which enables the category read below.
            if (dirtyFlags and 0x3404L != 0L) {
                // read viewModel.showFooter
                val viewModelShowFooter = viewModel?.dialogVisible
                updateLiveDataRegistration(10, viewModelShowFooter)

                // read viewModel.showFooter.getValue()
                val viewModelShowFooterShowFooterBooleanBoolean = ViewDataBinding.safeUnbox(viewModelShowFooter?.value as Boolean?)
                val viewModelShowFooter2 = !viewModelShowFooterShowFooterBooleanBoolean
                if (dirtyFlags and 0x3404L != 0L) {
                    if (viewModelShowFooter2)
                        dirtyFlags = dirtyFlags or 0x80808000L
                    else
                        dirtyFlags = dirtyFlags or 0x40404000L
                }
                showNumbers = viewModelShowFooter2
            } else
                showNumbers = false
        } else {
            viewModelCheckBoxClickListener = null
            showFooterShowFooterBooleanBoolean = false
            title = null
            showDetailsTempBoolean = false
            selectedOptionId = 0
            name = null
            email = null
            showNumbers = false
            note = null
            showNextButtonShowNextButtonBooleanBoolean = false
            bLOCKED = false
        }

        var category7: Int
        var category4: Int
        var category5: Int
        // Category is read only on a pass where the footer branch above set 0x40404000, which
        // happens only when showFooter (field 10) is true. With the footer hidden, the category
        // LiveData is neither read nor re-registered on that pass. Example: showFooter true and
        // category 5 give subtitle GONE, hint VISIBLE, status GONE.
        if (dirtyFlags and 0x40404000L != 0L) {
            // read viewModel.category
            val viewModelCategory = viewModel?.badgeCount
            updateLiveDataRegistration(2, viewModelCategory)
            val categoryCategoryInt = ViewDataBinding.safeUnbox(viewModelCategory?.value as Int?)

            if (dirtyFlags and 0x40000000L != 0L) {
                val viewModelCategory7 = categoryCategoryInt == 7
                if (viewModelCategory7)
                    dirtyFlags = dirtyFlags or 0x200000L
                else
                    dirtyFlags = dirtyFlags or 0x100000L
                category7 = if (viewModelCategory7) View.VISIBLE else View.GONE
            } else
                category7 = 0
            if (dirtyFlags and 0x4000L != 0L) {
                if (categoryCategoryInt == 4)
                    dirtyFlags = dirtyFlags or 0x20000000L
                else
                    dirtyFlags = dirtyFlags or 0x10000000L
                category4 = if (categoryCategoryInt == 4) View.VISIBLE else View.GONE
            } else
                category4 = 0
            if (dirtyFlags and 0x400000L != 0L) {
                if (categoryCategoryInt == 5)
                    dirtyFlags = dirtyFlags or 0x80000L
                else
                    dirtyFlags = dirtyFlags or 0x40000L
                category5 = if (categoryCategoryInt == 5) View.VISIBLE else View.GONE
            } else
                category5 = 0
        } else {
            category7 = 0
            category4 = 0
            category5 = 0
        }

        // a hidden footer hides all three category texts
        if (dirtyFlags and 0x3404L != 0L) {
            if (showNumbers)
                category4 = View.GONE

            if (showNumbers)
                category5 = View.GONE

            category7 = if (showNumbers) View.GONE else category7
        } else {
            // These zeros are never applied, because the visibility update below uses the same
            // 0x3404 mask.
            category5 = 0
            category7 = 0
            category4 = 0
        }

        // Only a full invalidate reaches this, so click listeners and text watchers are attached
        // once, on the first bind after init, and not on every view model change.
        if (dirtyFlags and 0x2000L != 0L) {
            this.previousButton.setOnClickListener(cancelListener)
            this.nextButton.setOnClickListener(confirmListener)
            RadioGroupBindingAdapter.setListeners(this.optionGroup, null, checkedButtonListener)
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, firstTextListener)
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null, null, secondTextListener)
            this.submitButton.setOnClickListener(blockListener)
            TextViewBindingAdapter.setTextWatcher(this.noteEdit, null, null, null, thirdTextListener)
        }
        if (dirtyFlags and 0x3040L != 0L) {
            this.nextButton.setVisibility(if (showNextButtonShowNextButtonBooleanBoolean) View.VISIBLE else View.GONE)
        }
        if (dirtyFlags and 0x3080L != 0L) {
            RadioGroupBindingAdapter.setCheckedButton(this.optionGroup, selectedOptionId)
        }
        if (dirtyFlags and 0x3100L != 0L) {
            TextViewBindingAdapter.setText(this.nameField, name)
        }
        if (dirtyFlags and 0x3200L != 0L) {
            TextViewBindingAdapter.setText(this.emailField, email)
        }
        if (dirtyFlags and 0x3010L != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title)
        }
        if (dirtyFlags and 0x3008L != 0L) {
            // showDetails swaps the title text for titleView and shows the note field. Without
            // details, only the title is visible.
            this.titleText.setVisibility((if (showDetailsTempBoolean) View.GONE else View.VISIBLE))
            this.titleView.setVisibility((if (showDetailsTempBoolean) View.VISIBLE else View.GONE))
            this.noteEdit.setVisibility((if (showDetailsTempBoolean) View.VISIBLE else View.GONE))
        }
        if (dirtyFlags and 0x3404L != 0L) {
            this.subtitleText.setVisibility(category4)
            this.hintText.setVisibility(category5)
            this.statusText.setVisibility(category7)
        }
        if (dirtyFlags and 0x3001L != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, bLOCKED)
        }
        if (dirtyFlags and 0x3000L != 0L) {
            (this.checkBox as View).setOnClickListener(viewModelCheckBoxClickListener)
        }
        if (dirtyFlags and 0x3020L != 0L) {
            TextViewBindingAdapter.setText(this.noteEdit, note)
        }
        if (dirtyFlags and 0x3002L != 0L) {
            this.footerText.setVisibility((if (showFooterShowFooterBooleanBoolean) View.VISIBLE else View.GONE))
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Assigns rather than ORs. This is enough because 0x2000 is part of every 0x3xxx mask in
     * executeBindings, so every expression is recomputed.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2000L
        }
        super.requestRebind()
    }

    /**
     * localFieldId matches the id given to updateLiveDataRegistration in executeBindings. Only
     * fieldId 0, a change of the whole LiveData value, sets a dirty bit. Any other id, or an
     * unknown localFieldId, returns false.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> { return _handleFieldIsBlocked(observable as MutableLiveData<*>?, fieldId) }
            1 -> { return _handleFieldShowFooter(observable as MutableLiveData<*>?, fieldId) }
            2 -> { return _handleFieldCategory(observable as MutableLiveData<*>?, fieldId) }
            3 -> { return _handleFieldShowDetails(observable as MutableLiveData<*>?, fieldId) }
            4 -> { return _handleFieldTitle(observable as MutableLiveData<*>?, fieldId) }
            5 -> { return _handleFieldNote(observable as MutableLiveData<*>?, fieldId) }
            6 -> { return _handleFieldShowNextButton(observable as MutableLiveData<*>?, fieldId) }
            7 -> { return _handleFieldSelectedOptionId(observable as MutableLiveData<*>?, fieldId) }
            8 -> { return _handleFieldName(observable as MutableLiveData<*>?, fieldId) }
            9 -> { return _handleFieldEmail(observable as MutableLiveData<*>?, fieldId) }
            10 -> { return _handleFieldShowFooter2(observable as MutableLiveData<*>?, fieldId) }
        }
        return false
    }

    private fun _handleFieldIsBlocked(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun _handleFieldShowFooter(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun _handleFieldCategory(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun _handleFieldShowDetails(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun _handleFieldTitle(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun _handleFieldNote(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun _handleFieldShowNextButton(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun _handleFieldSelectedOptionId(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun _handleFieldName(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun _handleFieldEmail(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    private fun _handleFieldShowFooter2(observable: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    /**
     * 8 and 26 are the ids this class passes to notifyPropertyChanged for settings and view model.
     * Any other id returns false.
     */
    public override fun setVariable(variableId: Int, @Nullable variable: Any?): Boolean {
        var variableSet = true
        if (8 == variableId) {
            setSettings(variable as RegisterInfoDialog?)
        }
        else
        if (26 == variableId) {
            setViewModel(variable as CallDetailViewModel?)
        }
        else {
            variableSet = false
        }
        return variableSet
    }

    override fun handleClick(clickType: Int, view: View) {
        when (clickType) {
            // Triggered by submitButton. An invalid number shows an alert and nothing is saved.
            // Otherwise the normalized number, inputs, action, reason, blocked state and timestamp
            // are set on the item before the save.
            1 -> {
                // validate the number, fill the item from the dialog's inputs and save it in the background
                val dialog = mSettings
                val viewModel = this.mViewModel
                if (dialog != null && viewModel != null) {
                    val itemData = viewModel.callInfo
                    if (itemData != null) {
                        val item = itemData.value as RegisterInfo
                        val phoneNumber = PhoneNumber(item.inputNumber)
                        if (!phoneNumber.isValid) {
                            DialogFactory.createOkDialog(dialog.context, dialog.getString(2131820993), dialog.getString(2131820992)).show()
                        } else {
                            item.normalizedNumber = phoneNumber.format()
                            val dialogViewModel = dialog.binding.viewModel
                            if (dialogViewModel != null) {
                                item.memo = dialogViewModel.subtitleText.value ?: item.memo
                                item.name = dialogViewModel.nameText.value
                                // The action is deny only when the reason equals the value of
                                // turnedOutToBeANuisanceCall. Every other reason gives allow.
                                item.setFlag(
                                    if (dialogViewModel.selectedLabel == RegisterInfo.RegisterInfoReason.turnedOutToBeANuisanceCall.value)
                                        RegisterInfo.RegisterInfoFlag.deny
                                    else
                                        RegisterInfo.RegisterInfoFlag.allow
                                )
                                item.reasonForBlock = dialogViewModel.selectedLabel
                                val isBlocked = dialogViewModel.blockedVisible.value
                                // A null checkbox state is stored as not blocked.
                                item.applyToPhone = isBlocked ?: false
                                val repository = dialogViewModel.events
                                // The timestamp is taken at click time, before the background save
                                // starts.
                                item.modified = System.currentTimeMillis()
                                val dao = repository.database.createSession()
                                val task = SaveRegisterTask(dao, item)
                                // The save runs on the IO scheduler and its result is delivered on
                                // the main thread. Success goes to RegisterDoneHandler and
                                // failures go to ErrorIgnorer.INSTANCE.
                                val source = Single.fromCallable(task)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                val doneHandler = RegisterDoneHandler(dialog)
                                val onSuccess = WrappedCallback(doneHandler, 1)
                                val onError = WrappedCallback(ErrorIgnorer, 5)
                                source.subscribe(onSuccess, onError)
                            }
                        }
                    }
                }
            }
            // Cancel only dismisses the dialog and writes nothing.
            2 -> {
                val dialog = mSettings
                dialog?.let {
                    it.dismiss()
                }
            }
            // Confirm opens a message dialog and passes the current title value on to
            // DialogOptionListener. Nothing is saved at this step.
            3 -> {
                val dialog = mSettings
                val viewModel = this.mViewModel
                if (dialog != null && viewModel != null) {
                    val viewModelTitle = viewModel.dateText
                    if (viewModelTitle != null) {
                        val categoryValue = viewModelTitle.value as String
                        val builder: AlertDialog.Builder = DialogFactory.createMessageDialogBuilder(dialog.activity, dialog.getString(2131820991), dialog.getString(2131820990))
                        dialog.activity
                        builder.setNegativeButton(2131820635, DismissListener())
                        builder.setPositiveButton(2131820989, DialogOptionListener(dialog, categoryValue, 0))
                        builder.show()
                    }
                }
            }
        }
    }

    class CheckBoxClickListener : View.OnClickListener {
        var viewModel: CallDetailViewModel? = null

        /**
         * Non-null here, because executeBindings attaches this listener only on a pass that had a
         * view model and had just stored it.
         */
        override fun onClick(view: View) {
            val model = viewModel!!
            val button: CompoundButton = view as AppCompatCheckBox
            model.blockedVisible.setValue(button.isChecked)
        }
    }

    /**
     * Maps view ids to slots 15 to 19 of the bindings array, for views found by id rather than by
     * tag.
     */
    companion object {
        @Nullable
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(2131230831, 15)
            sViewsWithIds.put(2131230830, 16)
            sViewsWithIds.put(2131230827, 17)
            sViewsWithIds.put(2131230828, 18)
            sViewsWithIds.put(2131230829, 19)
        }
    }
}
