package app.push

import app.viewmodel.CallDetailViewModel
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

/** Shows a number-list entry found for the number typed into the register dialog. */
class ServerPushFunction(val viewModel: CallDetailViewModel) : (RegisterInfo) -> Unit {
    override fun invoke(info: RegisterInfo) {
        viewModel.bindCallInfo(info)
    }
}
