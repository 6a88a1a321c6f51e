package unnamed

import com.obvinix.videoeditor.ObviNixAPP
import com.obvinix.videoeditor.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one [ApiService], built on first use against the base URL of the string resource
 * api_base_url, so the application must have started by then.
 */
object ApiClient {

    private val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(requireNotNull(ObviNixAPP.instance).getString(R.string.api_base_url))
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun getService(): ApiService = apiService
}
