package unnamed

import com.obvinix.architecture.response.DataResponse
import com.obvinix.videoeditor.beans.MainData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The app server's calls. Every answer is JSON {"status", "message", "data"}; status "200" is a
 * success.
 */
interface ApiService {

    /** Template catalogue: JSON body of GetTemplatePram. */
    @POST("getNetworkTemplate")
    suspend fun getNetworkTemplate(@Body body: RequestBody): DataResponse<MainData>

    /** Feedback text: JSON body of SendCMSPram. */
    @POST("sendFeedback")
    suspend fun sendFeedback(@Body body: RequestBody): DataResponse<Any>

    /** Log upload: form fields and the log file as parts. */
    @Multipart
    @POST("uploadLogs")
    suspend fun uploadLogs(@Part parts: List<MultipartBody.Part>): DataResponse<Any>
}
