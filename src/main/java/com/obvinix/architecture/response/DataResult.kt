/*
 * Subclasses answer all four; message and data are nullable, both flags are not.
 */
package com.obvinix.architecture.response

/**
 * 网络请求结果：成功与否、消息、业务数据、网络是否可用
 */
abstract class DataResult<T> {

    abstract fun isSuccess(): Boolean

    abstract fun getMessage(): String?

    abstract fun getData(): T?

    abstract fun isNetworkAvailable(): Boolean
}
