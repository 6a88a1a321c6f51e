/*
 * Wraps data produced without a network; status stays null, so isSuccess returns false.
 */
package com.obvinix.architecture.response

/**
 * 网络请求返回的基类，包含网络完成状态
 */
data class DataNotNetWorkResponse<T>(private val data: T?) : BaseResponse<T>() {

    override fun getData(): T? {
        return data
    }

    override fun isNetworkAvailable(): Boolean {
        return false
    }

}
