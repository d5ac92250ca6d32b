package com.tordato.countryradios.base.adapters

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion

/**
 * A list of content items with native ads placed between them (where injectNativeAds puts them). The subclass
 * binds the content; the ad rows hold their AdvancedNativeAd view.
 */
abstract class ContentNativeAdsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VT_NATIVE_AD = -1
    }

    protected var itemsUnion: List<ItemNativeAdUnion<T>> = emptyList()

    var items: List<T> = emptyList()
        private set

    abstract fun getContentViewType(adapterPosition: Int): Int

    abstract fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>): Boolean

    abstract fun getAdSpanSize(resources: Resources): Int

    abstract fun getContentSpanSize(resources: Resources): Int

    abstract fun onContentItemsChanged()

    abstract fun injectNativeAds(context: Context, items: List<T>): List<ItemNativeAdUnion<T>>

    fun setItems(context: Context, items: List<T>) {
        onDestroy()
        this.items = items
        itemsUnion = injectNativeAds(context, items)
        onContentItemsChanged()
        notifyDataSetChanged()
    }

    fun refreshLayoutForNativeAds(context: Context) {
        setItems(context, items)
    }

    fun getContentItem(position: Int): T? =
        (itemsUnion.getOrNull(position) as? ItemNativeAdUnion.Item<T>)?.value

    fun getContentIndexOf(item: T): Int = items.indexOf(item)

    fun getSpanSize(resources: Resources, position: Int): Int =
        if (itemsUnion.getOrNull(position) is ItemNativeAdUnion.NativeAd<*>) getAdSpanSize(resources) else getContentSpanSize(resources)

    fun onDestroy() {
        itemsUnion.forEach { (it as? ItemNativeAdUnion.NativeAd<T>)?.nativeAd?.onDestroy() }
    }

    override fun getItemCount(): Int = itemsUnion.size

    override fun getItemViewType(position: Int): Int =
        if (itemsUnion[position] is ItemNativeAdUnion.NativeAd<*>) VT_NATIVE_AD else getContentViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VT_NATIVE_AD) NativeAdViewHolder(FrameLayoutHolder(parent.context)) else getContentViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val union = itemsUnion[position]
        if (holder is NativeAdViewHolder && union is ItemNativeAdUnion.NativeAd<T>) {
            holder.bind(union.nativeAd)
        } else {
            onBindContentViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is NativeAdViewHolder || !onBindContentViewHolder(holder, position, payloads)) {
            onBindViewHolder(holder, position)
        }
    }

    private class FrameLayoutHolder(context: Context) : android.widget.FrameLayout(context) {
        init {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private class NativeAdViewHolder(private val frame: ViewGroup) : RecyclerView.ViewHolder(frame) {
        fun bind(nativeAd: AdvancedNativeAd) {
            if (nativeAd.parent === frame) return
            (nativeAd.parent as? ViewGroup)?.removeView(nativeAd)
            frame.removeAllViews()
            frame.addView(nativeAd)
            nativeAd.startLoading()
        }
    }
}
