package app.background

import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import java.util.Calendar

class BackgroundDateHolder constructor(val applicationStatus: ConfigStore = ConfigStore()) {

    /**
     * The scheduler reads this epoch-millisecond value to compute the next chain delay.
     */
    fun setNextBackgroundDate(l: Long) {
        applicationStatus.prefs.putLong(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, l)
    }

    companion object {
        /** A holder whose next run is [intervalMillis] from now. */
        fun createDateWithInterval(intervalMillis: Long): BackgroundDateHolder =
            BackgroundDateHolder().also { it.setNextBackgroundDate(System.currentTimeMillis() + intervalMillis) }

        /** A holder whose next run is a random minute today from [fromHour]:00 to [toHour]:59. */
        fun createRandomDateWithTodayRange(fromHour: Int, toHour: Int): BackgroundDateHolder {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, (fromHour..toHour).random())
            calendar.set(Calendar.MINUTE, (0..59).random())
            return BackgroundDateHolder().also { it.setNextBackgroundDate(calendar.timeInMillis) }
        }
    }
}
