package app.background

import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

class BackgroundDateHolder constructor(val applicationStatus: ConfigStore = ConfigStore()) {

    /**
     * The scheduler reads this epoch-millisecond value to compute the next chain delay.
     */
    fun setNextBackgroundDate(l: Long) {
        applicationStatus.prefs.putLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, l)
    }

}
