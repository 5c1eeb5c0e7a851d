package app.inject

import android.app.Application

/** The application base class that AuApplication extends. */
open class BaseApplication : Application()
