/*
 * The state of an asynchronous request: loading, success with non-null data, or failure with its
 * error.
 */
package com.tordato.countryradios.base.viewmodel

sealed class AppAsyncRequest<out T> {
    object Loading : AppAsyncRequest<Nothing>()
    data class Success<out T : Any>(val data: T) : AppAsyncRequest<T>()
    data class Failed(val throwable: Throwable) : AppAsyncRequest<Nothing>()
}
