package app.tasks

import com.melrovik.tobilaphone.mobile.android.model.ModelSaver
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo
import java.util.concurrent.Callable

/**
 * Saves one my-list entry through the saver (update by id, else insert, in one transaction) and
 * returns the entry as stored.
 */
class SaveRegisterTask(private val saver: ModelSaver, private val info: RegisterInfo) : Callable<RegisterInfo> {
    override fun call(): RegisterInfo = saver.upsert(info) as RegisterInfo
}
