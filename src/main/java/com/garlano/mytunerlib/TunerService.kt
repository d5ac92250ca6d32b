/*
 * Declares suspending requests for a result, a number, text or untyped data, each taking a
 * Context, plus a setup call taking the Application.
 */
package com.garlano.mytunerlib

import android.app.Application
import android.content.Context

interface TunerService {
    fun initialize(application: Application)
    /**
     * text and options may be left out; both default to null.
     */
    suspend fun requestResult(context: Context, id: Int, ids: List<Int>, text : String? = null, options: RequestOptions? = null) : TunerResult
    suspend fun requestNumber(context: Context) : Int
    suspend fun requestText(context: Context) : String
    suspend fun requestData(context: Context) : Any?
    suspend fun requestTextResult(context: Context, text : String? = null) : TunerResult
}
