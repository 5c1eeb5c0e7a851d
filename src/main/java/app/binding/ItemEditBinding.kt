package app.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.RadioGroupBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.callbacks.ResultHandler
import app.dialogs.CallBlockDialogFragment
import app.dialogs.NumberSaveClickListener
import app.dialogs.ShowAlertFunction
import app.dialogs.SwallowErrorFunction
import app.callback.BindingActionListener
import app.phone.PhoneNumber
import app.tasks.SaveRegisterTask
import app.ui.DelegatingCallback
import app.ui3.DialogFactory
import app.ui3.DismissListener
import app.viewmodel.CallStatusViewModel
import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Data-binding class for the item edit layout. It pushes CallStatusViewModel LiveData into the
 * views, writes user edits back through inverse listeners, and sends button clicks to handleClick.
 */
class ItemEditBinding : CheckboxFormBinding, BindingActionListener.ClickHandler {

    /**
     * Bits 0x1 to 0x200 mark LiveData fields 0 to 9 as changed, in the order they are registered
     * in executeBindings. 0x400 marks settings as set, 0x800 marks viewModel as set, and 0x1000
     * asks for a full rebind.
     */
    var mDirtyFlags:Long = -1

    val titleView:TextView

    val numberEdit:EditText

    val noteCheckBox:AppCompatCheckBox

    val mCallback1:BindingActionListener?

    val mCallback2:BindingActionListener?

    val mCallback3:BindingActionListener?

    var mCheckedListener:CheckedListener?=null

    var mChangeListener:ChangeListener?=null

    var mRadioListener:RadioListener?=null

    /**
     * Inverse binding: copies the user's edit of nameField into the view model. It does nothing
     * while viewModel or its LiveData is null.
     */
    val mTextListener:InverseBindingListener=InverseBindingListener{
        val textString=TextViewBindingAdapter.getTextString(nameField)
        val model=viewModel
        if(model!=null){
            val nameText=model.nameText
            if(nameText!=null){
                nameText.setValue(textString)
            }
        }
    }

    /**
     * Writes the checked radio button id back to checkedOptionId. The binding writes that value
     * into optionGroup again on the next pass.
     */
    val mRadioCheckListener:InverseBindingListener=InverseBindingListener{
        val checkedOptionGetInt=optionGroup.checkedRadioButtonId
        val model=viewModel
        if(model!=null){
            val checkedOptionId=model.reasonLive
            if(checkedOptionId!=null){
                checkedOptionId.setValue(checkedOptionGetInt)
            }
        }
    }

    val mDescriptionListener:InverseBindingListener=InverseBindingListener{
        val textString=TextViewBindingAdapter.getTextString(codeField)
        val model=viewModel
        if(model!=null){
            val codeText=model.reasonText
            if(codeText!=null){
                codeText.setValue(textString)
            }
        }
    }

    /**
     * Text typed into errorText goes into fixedTextNumber, the same LiveData that sets errorText's
     * text in executeBindings.
     */
    val mTitleListener:InverseBindingListener=InverseBindingListener{
        val textString=TextViewBindingAdapter.getTextString(errorText)
        val model=viewModel
        if(model!=null){
            val fixedTextNumber=model.dateText
            if(fixedTextNumber!=null){
                fixedTextNumber.setValue(textString)
            }
        }
    }

    val mNumberListener:InverseBindingListener=InverseBindingListener{
        val textString=TextViewBindingAdapter.getTextString(numberEdit)
        val model=viewModel
        if(model!=null){
            val numberText=model.phoneNumberLive
            if(numberText!=null){
                numberText.setValue(textString)
            }
        }
    }

    /**
     * The layout yields 18 view slots. Slots 0 to 12 are tagged views; slots 13 to 17 come from
     * the ids in sViewsWithIds.
     */
    constructor(_root:View, _bindingComponent:DataBindingComponent?):this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 18, null, sViewsWithIds))

    /**
     * Each slot index is cast to the view type the superclass expects, so a layout change that
     * moves a view breaks these casts at runtime.
     */
    private constructor(_bindingComponent:DataBindingComponent?, _root:View, bindings:Array< Any?>):super(_bindingComponent, _root, bindings[6] as AppCompatCheckBox, bindings[5] as AppCompatCheckBox, bindings[11] as ImageButton, bindings[12] as ImageButton, bindings[8] as EditText, bindings[0] as LinearLayout, bindings[7] as RadioGroup, bindings[10] as Button, bindings[4] as EditText, bindings[3] as TextView) {
        // Binding tags are cleared once the views are mapped, so they are not taken for binding
        // markers again.
        this.firstCheckBox.setTag(null)
        this.secondCheckBox.setTag(null)
        this.closeButton.setTag(null)
        this.helpButton.setTag(null)
        this.nameField.setTag(null)
        this.contentLayout.setTag(null)
        this.optionGroup.setTag(null)
        this.saveButton.setTag(null)
        this.codeField.setTag(null)
        this.errorText.setTag(null)
        this.titleView=bindings[1] as TextView
        this.titleView.setTag(null)
        this.numberEdit=bindings[2] as EditText
        this.numberEdit.setTag(null)
        this.noteCheckBox=bindings[9] as AppCompatCheckBox
        this.noteCheckBox.setTag(null)
        setRootTag(_root)
        // listeners
        mCallback1=BindingActionListener(this, 3)
        // The source ids select the handleClick branch: 3 is help (mCallback1), 1 is save and 2 is
        // close.
        mCallback2=BindingActionListener(this, 1)
        mCallback3=BindingActionListener(this, 2)
        // Runs last, so the first binding pass sees the callbacks already built.
        invalidateAll()
    }

    override fun invalidateAll(){
        synchronized(this) {
            // Replaces the flags rather than OR-ing them in. Any field bits set earlier are
            // covered, because every mask in executeBindings includes 0x1000.
            mDirtyFlags=0x1000
        }
        requestRebind()

    }

    override fun hasPendingBindings():Boolean{
        synchronized(this) {
            if(mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Variable ids 8 and 26 are the only ones this layout accepts. For any other id it returns
     * false and sets nothing.
     */
    override fun setVariable(variableId:Int, variable:Any?):Boolean  {
        var variableSet=true
        when(variableId) {
            8 -> {
                setSettings((variable as CallBlockDialogFragment?))
            }
            26 -> {
                setViewModel((variable as CallStatusViewModel?))
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    override fun setSettings(Settings:CallBlockDialogFragment?){
        this.mSettings=Settings
        synchronized(this) {
            // No mask in executeBindings tests 0x400. The fragment is read only when a button is
            // clicked.
            mDirtyFlags = mDirtyFlags or 0x400L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun setViewModel(ViewModel:CallStatusViewModel?){
        this.mViewModel=ViewModel
        synchronized(this) {
            // 0x800 is in every field mask, so a new view model re-reads and re-registers all ten
            // LiveData fields.
            mDirtyFlags = mDirtyFlags or 0x800L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration. A fieldId of 0 means the
     * whole value changed. Returning true schedules a rebind.
     */
    override fun onFieldChange(localFieldId:Int, `object`:Any?, fieldId:Int):Boolean  {
        when (localFieldId) {
            0 -> {
                return onChangeAFirst((`object` as MutableLiveData<Boolean>?), fieldId)
            }
            1 -> {
                return onChangeAFlagNoCalls((`object` as MutableLiveData<Boolean>?), fieldId)
            }
            2 -> {
                return onChangeATitle((`object` as MutableLiveData<String>?), fieldId)
            }
            3 -> {
                return onChangeAOtherCall((`object` as MutableLiveData<Boolean>?), fieldId)
            }
            4 -> {
                return onChangeANumber((`object` as MutableLiveData<String>?), fieldId)
            }
            5 -> {
                return onChangeAFlagHiddenCall((`object` as MutableLiveData<Boolean>?), fieldId)
            }
            6 -> {
                return onChangeHOptionGroup((`object` as MutableLiveData<Int>?), fieldId)
            }
            7 -> {
                return onChangeIName((`object` as MutableLiveData<String>?), fieldId)
            }
            8 -> {
                return onChangeAFlagBR((`object` as MutableLiveData<Boolean>?), fieldId)
            }
            9 -> {
                return onChangeGDescription((`object` as MutableLiveData<String>?), fieldId)
            }
        }
        return false
    }
    /**
     * Each onChange method below sets the single dirty bit 1 shl localFieldId for its field, here
     * 0x1.
     */
    private fun onChangeAFirst(AFirst:MutableLiveData<Boolean>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeAFlagNoCalls(AFlagNoCalls:MutableLiveData<Boolean>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    private fun onChangeATitle(ATitle:MutableLiveData<String>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    private fun onChangeAOtherCall(AOtherCall:MutableLiveData<Boolean>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }
    private fun onChangeANumber(ANumber:MutableLiveData<String>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }
    private fun onChangeAFlagHiddenCall(AFlagHiddenCall:MutableLiveData<Boolean>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }
    private fun onChangeHOptionGroup(HOptionGroup:MutableLiveData<Int>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }
    private fun onChangeIName(IName:MutableLiveData<String>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }
    private fun onChangeAFlagBR(AFlagBR:MutableLiveData<Boolean>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }
    private fun onChangeGDescription(GDescription:MutableLiveData<String>?, fieldId:Int):Boolean  {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    /**
     * The flags are copied and cleared under the lock, so a change that arrives during this pass
     * is kept for the next pass.
     */
    override fun executeBindings(){
        var flags:Long
        synchronized(this) {
            flags = mDirtyFlags
            mDirtyFlags = 0
        }
        val model=viewModel
        var checkedListener:CheckedListener?
        var changeListener:ChangeListener?
        var radioListener:RadioListener?
        val numberVisibility:Int
        val noCallsVisibility:Int
        val premiumVisibility:Int
        val creditName:String?
        val number:String?
        val title:String?
        val codeName:String?
        val h:Int
        val aFlag:Boolean
        val aOtherCall:Boolean
        val aFlagHiddenCallTwo:Boolean
        // 0x1bff is every bit except 0x400, so setting only settings skips all view model reads.
        if((flags and 0x1bffL)!=0L){
            // The listener objects are created once and reused. Only their view model reference is
            // updated.
            if((flags and 0x1800L)!=0L&&model!=null){
                checkedListener=mCheckedListener
                if(checkedListener==null){
                    checkedListener=CheckedListener()
                    mCheckedListener=checkedListener
                }
                checkedListener.userInterface=model
                changeListener=mChangeListener
                if(changeListener==null){
                    changeListener=ChangeListener()
                    mChangeListener=changeListener
                }
                changeListener.value=model
                radioListener=mRadioListener
                if(radioListener==null){
                    radioListener=RadioListener()
                    mRadioListener=radioListener
                }
                radioListener.value=model
            }else{
                checkedListener=null
                changeListener=null
                radioListener=null
            }
            // 0x1801 is full rebind, view model set, or field 0 (numberInputVisible) changed.
            if((flags and 0x1801L)!=0L){
                val bOne=model?.allowedVisible
                // Re-registering slot 0 moves observation to the current LiveData and drops the
                // previous one.
                updateLiveDataRegistration(0, bOne)
                // safeUnbox turns a null value into false, so an unset LiveData hides the number
                // input.
                val noCalls= ViewDataBinding.safeUnbox(bOne?.value)
                if((flags and 0x1801L)!=0L){
                    // marks which visibility branch was taken
                    if(noCalls){
                        flags=flags or 0x14000L
                    }else{
                        flags=flags or 0xA000L
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. With true, titleView and numberEdit show
                // and errorText is gone; with false it is the reverse.
                numberVisibility=if (noCalls) 0 else 8
                noCallsVisibility=if (noCalls) 8 else 0
            }else{
                numberVisibility=0
                noCallsVisibility=0
            }
            if((flags and 0x1802L)!=0L){
                val jOne=model?.checkedFlag
                updateLiveDataRegistration(1, jOne)
                aFlag= ViewDataBinding.safeUnbox(jOne?.value)
            }else{
                aFlag=false
            }
            if((flags and 0x1804L)!=0L){
                val fixedNumber=model?.dateText
                updateLiveDataRegistration(2, fixedNumber)
                creditName=fixedNumber?.value
            }else{
                creditName=null
            }
            if((flags and 0x1808L)!=0L){
                val otherCall=model?.alertVisible
                updateLiveDataRegistration(3, otherCall)
                val showHelp= ViewDataBinding.safeUnbox(otherCall?.value)
                if((flags and 0x1808L)!=0L){
                    if(showHelp){
                        flags=flags or 0x40000L
                    }else{
                        flags=flags or 0x20000L
                    }
                }
                // A false or null helpButtonVisible hides the help button (8, GONE).
                premiumVisibility=if (!showHelp) 8 else 0
            }else{
                premiumVisibility=0
            }
            if((flags and 0x1810L)!=0L){
                val numberData=model?.phoneNumberLive
                updateLiveDataRegistration(4, numberData)
                number=numberData?.value
            }else{
                number=null
            }
            if((flags and 0x1820L)!=0L){
                val hiddenCall=model?.unknownLive
                updateLiveDataRegistration(5, hiddenCall)
                aOtherCall= ViewDataBinding.safeUnbox(hiddenCall?.value)
            }else{
                aOtherCall=false
            }
            if((flags and 0x1840L)!=0L){
                val checkedOption=model?.reasonLive
                updateLiveDataRegistration(6, checkedOption)
                // A null checkedOptionId becomes 0 through safeUnbox.
                h= ViewDataBinding.safeUnbox(checkedOption?.value)
            }else{
                h=0
            }
            if((flags and 0x1880L)!=0L){
                val iName=model?.nameText
                updateLiveDataRegistration(7, iName)
                title=iName?.value
            }else{
                title=null
            }
            if((flags and 0x1900L)!=0L){
                val flagFirst=model?.anonymousLive
                updateLiveDataRegistration(8, flagFirst)
                aFlagHiddenCallTwo= ViewDataBinding.safeUnbox(flagFirst?.value)
            }else{
                aFlagHiddenCallTwo=false
            }
            if((flags and 0x1a00L)!=0L){
                val codeNameOne=model?.reasonText
                updateLiveDataRegistration(9, codeNameOne)
                codeName=if(codeNameOne!=null){
                    codeNameOne.value
                }else{
                    null
                }
            }else{
                codeName=null
            }
        }else{
            // Nothing relevant is dirty. These defaults are never applied, because each view
            // update below is gated by a mask that is also zero here.
            codeName=null
            title=null
            aOtherCall=false
            checkedListener=null
            aFlagHiddenCallTwo=false
            h=0
            number=null
            numberVisibility=0
            changeListener=null
            noCallsVisibility=0
            premiumVisibility=0
            radioListener=null
            creditName=null
            aFlag=false
        }
        if((flags and 0x1900L)!=0L){
            CompoundButtonBindingAdapter.setChecked(firstCheckBox, aFlagHiddenCallTwo)
        }
        // When the model is null these calls clear the click listeners. So the `!!` in the
        // listener classes runs only while a model is set.
        if((flags and 0x1800L)!=0L){
            this.firstCheckBox.setOnClickListener(changeListener)
            this.secondCheckBox.setOnClickListener(radioListener)
            this.noteCheckBox.setOnClickListener(checkedListener)
        }
        if((flags and 0x1820L)!=0L){
            CompoundButtonBindingAdapter.setChecked(secondCheckBox, aOtherCall)
        }
        // Click callbacks and text watchers are attached only on a full rebind. Later passes leave
        // them in place.
        if((flags and 0x1000L)!=0L){
            this.closeButton.setOnClickListener(mCallback3)
            this.helpButton.setOnClickListener(mCallback1)
            TextViewBindingAdapter.setTextWatcher(this.nameField, null, null, null, mTextListener)
            RadioGroupBindingAdapter.setListeners(this.optionGroup, null, mRadioCheckListener)
            this.saveButton.setOnClickListener(mCallback2)
            TextViewBindingAdapter.setTextWatcher(this.codeField, null, null, null, mDescriptionListener)
            TextViewBindingAdapter.setTextWatcher(this.errorText, null, null, null, mTitleListener)
            TextViewBindingAdapter.setTextWatcher(this.numberEdit, null, null, null, mNumberListener)
        }
        if((flags and 0x1808L)!=0L){
            this.helpButton.visibility=premiumVisibility
        }
        if((flags and 0x1880L)!=0L){
            // TextViewBindingAdapter.setText skips unchanged text, which stops the inverse watcher
            // from writing the same value back in a loop.
            TextViewBindingAdapter.setText(nameField, title)
        }
        if((flags and 0x1840L)!=0L){
            RadioGroupBindingAdapter.setCheckedButton(optionGroup, h)
        }
        if((flags and 0x1a00L)!=0L){
            TextViewBindingAdapter.setText(codeField, codeName)
        }
        if((flags and 0x1804L)!=0L){
            TextViewBindingAdapter.setText(errorText, creditName)
        }
        // numberInputVisible drives three views at once: errorText is shown exactly when titleView
        // and numberEdit are hidden.
        if((flags and 0x1801L)!=0L){
            this.errorText.visibility=noCallsVisibility
            this.titleView.visibility=numberVisibility
            this.numberEdit.visibility=numberVisibility
        }
        if((flags and 0x1810L)!=0L){
            TextViewBindingAdapter.setText(numberEdit, number)
        }
        if((flags and 0x1802L)!=0L){
            CompoundButtonBindingAdapter.setChecked(noteCheckBox, aFlag)
        }
    }
    /**
     * Copies noteCheckBox's checked state into noteChecked on click. It throws if clicked while
     * userInterface is null.
     */
    class CheckedListener:View.OnClickListener {
        var userInterface:CallStatusViewModel?=null
        override fun onClick(arg0:View){
            val model=this.userInterface!!
            val isCheckedIsChecked=(arg0 as AppCompatCheckBox).isChecked

            model.checkedFlag.value=isCheckedIsChecked

        }

    }
    /**
     * Copies firstCheckBox's state into firstChecked.
     */
    class ChangeListener:View.OnClickListener {
        var value:CallStatusViewModel?=null
        override fun onClick(arg0:View){
            val model=value!!
            (arg0 as AppCompatCheckBox).isChecked.also {model.anonymousLive.value=it }

        }

    }
    /**
     * Copies secondCheckBox's state into secondChecked.
     */
    class RadioListener:View.OnClickListener {
        var value:CallStatusViewModel?=null
        override fun onClick(arg0:View){
            val model=value!!
            val checked= (arg0 as AppCompatCheckBox).isChecked
            model.unknownLive.value=checked
        }

    }
    /**
     * Handles the three BindingActionListener ids built in the constructor. A branch does nothing
     * when settings, or where needed viewModel, is null.
     */
    override fun handleClick(sourceId:Int, currentView:View){
            when(sourceId){
                1->{
                    val dialogFragment=settings
                    val model=viewModel
                    if(dialogFragment!=null&&model!=null){
                        val registerData=model.callInfo
                        if(registerData!=null){
                            // registerInfo must hold a value by the time save is clicked;
                            // otherwise this throws.
                            val saveRegister:RegisterInfo=registerData.value!!
                            val text=saveRegister.inputNumber

                            val pn= PhoneNumber(text)
                            // Validation order: an invalid number is reported first, then a
                            // missing option. Saving needs a valid number and at least one option.
                            if(!pn.isValid){
                                DialogFactory.createRetryDialog(dialogFragment.context, dialogFragment.getString(2131821033), dialogFragment.getString(2131821031))
                                    .show()
                            }else if(!saveRegister.applyToPhone&&!saveRegister.applyToMessage){
                                DialogFactory.createRetryDialog(dialogFragment.context, dialogFragment.getString(2131821033), dialogFragment.getString(2131821026))
                                    .show()
                            }else{
                                // The normalized number is stored next to the raw text the user
                                // entered.
                                saveRegister.normalizedNumber=pn.stripped
                                val fragmentModel=dialogFragment.viewModel
                                // Code and name come from the dialog fragment's own view model,
                                // not from this binding's viewModel.
                                saveRegister.memo=fragmentModel.reasonText.value ?: saveRegister.memo
                                saveRegister.name=fragmentModel.nameText.value

                                saveRegister.setFlag(RegisterInfo.RegisterInfoFlag.deny)
                                saveRegister.reasonForBlock=fragmentModel.selectedLabel
                                saveRegister.canBeSentToMelrovik=fragmentModel.checkedFlag.value ?:false
                                val repository=fragmentModel.events
                                // The registration time is wall-clock milliseconds taken at the
                                // moment save is pressed.
                                saveRegister.modified=System.currentTimeMillis()
                                val self:ModelSaver=repository.database.createSession()
                                // The save runs on the io scheduler and its result is delivered on
                                // the main thread, so the alert dialog is shown there.
                                val single=Single.fromCallable(SaveRegisterTask(self, saveRegister))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                val showAlert=ShowAlertFunction(dialogFragment)
                                val onSuccess=DelegatingCallback(showAlert, 4)
                                // A failed save is passed to SwallowErrorFunction, so nothing is
                                // shown to the user.
                                val onError=ResultHandler(SwallowErrorFunction, 10)
                                single.subscribe(onSuccess, onError)
                            }
                        }
                    }

                }
                2->{
                    val dialogFragment:DialogFragment?=settings
                    if(dialogFragment!=null){
                        dialogFragment.dismiss()

                    }

                }
                3->{
                    val dialogFragment=settings
                    val text=viewModel

                    if(dialogFragment!=null&&text!=null){
                        val fixedNumber=text.dateText
                        if(fixedNumber!=null){
                            // fixedTextNumber must hold a value when help is clicked; otherwise
                            // this throws.
                            val message=fixedNumber.value!!

                            val self=DialogFactory.createMessageDialogBuilder(dialogFragment.activity,dialogFragment.getString(2131820991),
                            dialogFragment.getString(2131820990))

                            dialogFragment.activity

                            // The negative button only dismisses the dialog. The positive button
                            // passes the fixed number text to NumberSaveClickListener.
                            self.setNegativeButton(2131820635, DismissListener())
                            self.setPositiveButton(2131820989,NumberSaveClickListener(dialogFragment,message))

                            self.show()
                        }
                    }

                }
            }

    }

    companion object{
        /**
         * Maps views that have ids but no binding expressions to slots 13 to 17 in the bindings
         * array.
         */
        val sViewsWithIds:SparseIntArray

        init{
            sViewsWithIds=SparseIntArray()
            sViewsWithIds.put(2131230836, 13)
            sViewsWithIds.put(2131230820, 14)
            sViewsWithIds.put(2131230818, 15)
            sViewsWithIds.put(2131230821, 16)
            sViewsWithIds.put(2131230819, 17)
        }
    }
}
