package com.garlano.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

fun Context.getInflater(): LayoutInflater = LayoutInflater.from(this)

val <T> T.weak: WeakReference<T>
    get() = WeakReference(this)

fun <T> weak(value: T): WeakReference<T> = WeakReference(value)

@JvmName("getWeakOf")
fun <T> T.getWeak(): WeakReference<T> = WeakReference(this)

@JvmName("getWeakReference")
fun <T> getWeak(value: T): WeakReference<T> = WeakReference(value)

fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    requestFocus()
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Fragment.showToastOnMainThread(text: String) {
    val context = context?.applicationContext ?: return
    Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
}
