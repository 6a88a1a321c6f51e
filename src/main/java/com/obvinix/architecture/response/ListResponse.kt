/*
 * Paged list response where getData returns the list, while the paging counts stay in private
 * fields and status keeps its null default.
 */
package com.obvinix.architecture.response

/**
 * 网络请求返回的基类，包含分页列表
 */
data class ListResponse<T>(
    private val list: T? = null,
    private val size: Int = 0,
    private val page: Int = 0,
    private val next: Int = 0,
    private val totalPages: Int = 0,
    private val totalElements: Int = 0
) : BaseResponse<T>() {

    override fun getData(): T? {
        return list
    }

    override fun isNetworkAvailable(): Boolean {
        return true
    }

}
