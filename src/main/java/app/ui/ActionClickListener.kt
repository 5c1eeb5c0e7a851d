package app.ui

import android.app.Activity
import android.view.View
import app.talk.TalkLinker
import com.melrovik.tobilaphone.mobile.android.activity.RegisterMyListNumberActivity
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

/**
 * One click listener for several owners; mode fixes the owner's type: 3 and 4 close a call popup
 * (its right and exit buttons), 7 picks "unwanted" on the register screen, 8 leaves the terms
 * screen without agreeing.
 */
class ActionClickListener(private val popup: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            7 -> {
                val activity = popup as RegisterMyListNumberActivity
                activity.updateTypeImages(RegisterInfo.RegisterInfoFlag.unwanted)
                activity.presenter.setFlag(RegisterInfo.RegisterInfoFlag.unwanted)
            }
            8 -> {
                val activity = popup as Activity
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            else -> (popup as TalkLinker).stop()
        }
    }
}
