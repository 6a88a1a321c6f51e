/*
 * Wraps a data bean fetched over the network; with the default null status, isSuccess returns
 * false.
 */
package com.obvinix.architecture.response

/**
 * 网络请求返回的基类，包含业务Bean
 */
data class DataResponse<T>(private val data: T? = null) : BaseResponse<T>() {

    override fun getData(): T? {
        return data
    }

    override fun isNetworkAvailable(): Boolean {
        return true
    }

}
