/*
 * Exposes a MutableLiveData as LiveData by upcast, returning the same object.
 */
package com.garlano.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

val <T> MutableLiveData<T>.readOnly: LiveData<T>
    get() = this

@JvmName("readOnlyOf")
fun <T> MutableLiveData<T>.getReadOnly(): LiveData<T> = readOnly
