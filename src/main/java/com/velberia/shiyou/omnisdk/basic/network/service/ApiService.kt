package com.velberia.shiyou.omnisdk.basic.network.service

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

@JvmSuppressWildcards
interface ApiService {

    /**
     * GET请求
     *
     * @param url 请求路径
     */
    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>

    /**
     * GET请求
     *
     * @param url 请求路径
     * @param params GET请求的Query参数
     */
    @GET
    suspend fun get(
        @Url url: String,
        @QueryMap params: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * POST请求
     *
     * @param url 请求路径
     * @param fields 请求体数据
     */
    @POST
    @FormUrlEncoded
    suspend fun post(
        @Url url: String,
        @FieldMap fields: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * POST参数为Multipart的请求
     *
     * @param url 请求路径
     * @param parts multipart请求体数据
     */
    @POST
    @Multipart
    suspend fun upload(
        @Url url: String,
        @PartMap parts: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * Upload files.
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>,
        @PartMap params: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * The body is not buffered into memory; the caller must read and close it.
     */
    @Streaming
    @GET
    suspend fun fetchImage(@Url url: String): Response<ResponseBody>
}
