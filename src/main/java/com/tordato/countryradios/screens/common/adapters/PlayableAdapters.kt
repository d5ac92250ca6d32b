/*
 * Builds a grid adapter for home tab items or search results and attaches it to a RecyclerView
 * with a matching layout manager. Both methods take the total span, span lookups and ad interval
 * from the application's UI remote config. The layout manager asks the adapter for each position's
 * span. Each method returns the adapter so the caller can feed it data.
 */
package com.tordato.countryradios.screens.common.adapters

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.search.SearchAdapter

import radios.de.honduras.gratis.R

object PlayableAdapters {
    fun <T : UserSelectable> bindHomeTabItemAdapter(context: Context, recycler: RecyclerView): HomeTabItemAdapter<T> {
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        val adapter = HomeTabItemAdapter<T>(
            LayoutInflater.from(context),
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            uiRemoteConfig.getTotalSpan(),
            uiRemoteConfig.getAdsSpanLookup(),
            uiRemoteConfig.getContentSpanLookup(),
            uiRemoteConfig.getAdapterAdInterval()
        )
        // The layout manager gets the same getTotalSpan value as the adapter, so both agree on how
        // many spans make up a row.
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(context, uiRemoteConfig.getTotalSpan())
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // context.resources is read on each lookup, not captured once, so spans come from
                // the context's resources at layout time.
                return adapter.getSpanSize(context.resources, position)
            }
        }
        recycler.adapter = adapter
        recycler.layoutManager = layoutManager
        return adapter
    }

    /**
     * Same wiring as bindHomeTabItemAdapter but with a SearchAdapter. Keep the two in step when
     * changing spans, lookups or the placeholder.
     */
    fun bindSearchAdapter(context: Context, recycler: RecyclerView): SearchAdapter {
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        val adapter = SearchAdapter(
            LayoutInflater.from(context),
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            uiRemoteConfig.getTotalSpan(),
            uiRemoteConfig.getAdsSpanLookup(),
            uiRemoteConfig.getContentSpanLookup(),
            uiRemoteConfig.getAdapterAdInterval()
        )
        val layoutManager: GridLayoutManager = WrapContentGridLayoutManager(context, uiRemoteConfig.getTotalSpan())
        // This lookup delegates to the SearchAdapter, so the span of any search row, ad or
        // content, is decided by that adapter's getSpanSize.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(context.resources, position)
            }
        }
        recycler.adapter = adapter
        recycler.layoutManager = layoutManager
        return adapter
    }

}
