/*
 * getService returns a Retrofit proxy for a service interface. Its base address comes from
 * CommonConfig, and the Retrofit instance is cached and rebuilt only when that address changes.
 */
package com.welronia.taicangmedia.http

import com.pelnetro.common.config.CommonConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 服务工厂：请求经 SignInterceptor 签名加密，在 OkHttp 的线程上异步执行，
 * 服务地址取自 CommonConfig，地址变化时重建
 */
object HttpFactory {
    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    /**
     * Synchronized, so concurrent callers cannot build two instances or read a half-updated
     * address.
     */
    @Synchronized
    fun <T> getService(service: Class<T>): T {
        val url = CommonConfig.getServiceUrl().let { if (it.endsWith("/")) it else "$it/" }
        // Builds on the first call, and again only when the configured address differs from the
        // cached one.
        if (retrofit == null || url != baseUrl) {
            baseUrl = url
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpClient.Builder().addInterceptor(SignInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }
        // A new proxy is created on every call. Only the Retrofit instance is reused.
        return retrofit!!.create(service)
    }
}
