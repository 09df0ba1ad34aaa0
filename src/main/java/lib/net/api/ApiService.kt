/*
 * Declares suspend Retrofit calls whose bodies the Gson converter set up in ApiClient decodes:
 * three as BaseResponse wrappers, and the fortune call as a bare AstroFortuneBean.
 */
package lib.net.api

import com.network.bean.FeedbackBean
import com.nnnvhhyq.adlf.AgreementBean
import com.nnnvhhyq.adlf.AstroFortuneBean
import com.nnnvhhyq.adlf.BaseResponse
import com.nnnvhhyq.adlf.ConfigData
import com.nnnvhhyq.adlf.ConfigRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The calls of both hosts: the first three go to the app's backend, getAstroFortune to the horoscope service. */
interface ApiService {
    @GET("agreement/list")
    suspend fun getAgreementList(): BaseResponse<List<AgreementBean?>>

    @POST("config")
    suspend fun getConfig(@Body request: ConfigRequest): BaseResponse<ConfigData>

    @POST("feedback")
    suspend fun postFeedback(@Body feedback: FeedbackBean): BaseResponse<Any>

    @GET("astro/fortune")
    suspend fun getAstroFortune(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean
}
