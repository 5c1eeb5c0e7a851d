package app.http

import app.prefs.PreferenceStore
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.SmsApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's Retrofit services against the server named by PreferenceStore.getHostName():
 * JSON through Gson, calls as RxJava 3 Singles; suspend functions (RobinApi) work as they are. A
 * changed host takes effect for services created afterwards.
 */
object HttpClientHolder {

    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun retrofit(): Retrofit {
        val baseUrl = PreferenceStore.getHostName() + "/"
        retrofit?.let { if (it.baseUrl().toString() == baseUrl) return it }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .build()
            .also { retrofit = it }
    }

    /** Any of the app's Retrofit interfaces, e.g. RobinApi. */
    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit().create(service)

    @JvmStatic
    fun get(): MelrovikApi = create(MelrovikApi::class.java)

    @JvmStatic
    fun getSmsApi(): SmsApi = create(SmsApi::class.java)
}
