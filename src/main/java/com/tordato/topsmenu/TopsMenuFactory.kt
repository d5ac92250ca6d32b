/*
 * Creates a new TopsMenuResource on each call and exposes it only through the TopsMenuDataSource
 * interface.
 */
package com.tordato.topsmenu

import android.app.Application
import com.tordato.topsmenu.data.TopsMenuDataSource
import com.tordato.topsmenu.data.TopsMenuResource

object TopsMenuFactory {

    fun provideInstance(application: Application) : TopsMenuDataSource {
        return TopsMenuResource(application)
    }
}
