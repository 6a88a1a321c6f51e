/*
 * Base response whose success needs a status of exactly "200"; a missing message reads as empty
 * text.
 */
package com.obvinix.architecture.response

/**
 * 网络请求返回的基类，包含状态码
 */
abstract class BaseResponse<T>(private val status: String? = null, private val message: String? = null) : DataResult<T>() {

    override fun isSuccess(): Boolean {
        // A null status counts as failure.
        if (status == null) {
            return false
        }
        return status.equals("200", ignoreCase = true)
    }
    override fun getMessage(): String? {
        return message ?: ""
    }
}
