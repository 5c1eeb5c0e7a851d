package app.viewmodel

import android.content.Context

/** A history child row's view state: the context its dial button starts the dialer from. */
class ActivityHolder(@JvmField val activity: Context)
