/*
 * Shows UserSelectable items in a RecyclerView as either a list or a grid, with native ads mixed
 * in through the ContentNativeAdsAdapter base class. The base class holds itemsUnion, which
 * interleaves content items and ads. This adapter supplies the view types, holders, span sizes and
 * ad placement for the current mode. Holder taps reach the adapter through a weak reference and
 * are passed on to an optional listener. The playing item is tracked as an index into itemsUnion
 * and refreshed with payload binds. A cached location, reloaded whenever the content changes,
 * feeds the list subtitles.
 */
package com.tordato.countryradios.screens.home.tabitem

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlano.android.getWeak
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import com.tordato.countryradios.base.adapters.utils.injectAdsOnGrid
import com.tordato.countryradios.base.adapters.utils.injectAdsOnList
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

import radios.de.honduras.gratis.R

/**
 * getLocation is invoked once at construction and again on every content change, and the result is
 * cached in location.
 */
class HomeTabItemAdapter<T : UserSelectable>(
        val layoutInflater: LayoutInflater,
        val itemPlaceholder: Drawable,
        val gridSpanCount: Int,
        val getAdSpanSize: GetContentAdsSpanSize,
        val getContentSpanSize: GetContentAdsSpanSize,
        val getAdapterAdInterval: GetAdapterAdInterval,
        val getLocation : GetLastLocationAny = GetLastLocationAny,
) : ContentNativeAdsAdapter<T>() {

    companion object {
        /**
         * The view type depends only on isGridModeEnabled and never on the position.
         */
        private const val VT_GRID_ITEM = 1
        private const val VT_LIST_ITEM = 2
    }

    /**
     * This is a plain field, so changing it does not refresh anything. It decides the view type,
     * both span sizes and which ad injection helper runs.
     */
    var isGridModeEnabled = false

    private var onItemActionListener: OnItemActionListener<in T>? = null

    /**
     * This is an index into itemsUnion, where ads count as positions. A value of -1 means nothing
     * is highlighted.
     */
    private var currentlyPlayingIndex = -1

    /**
     * ListViewHolder reads this field through its weak adapter reference to build subtitles.
     */
    private var location = getLocation.invoke()

    interface OnItemActionListener<T> {
        fun onItemClicked(item: T)
        fun onItemLongClicked()
        fun onFavoriteClicked(item: T)
    }

    fun setOnItemActionListener(onItemActionListener: OnItemActionListener<in T>?) {
        this.onItemActionListener = onItemActionListener
    }

    fun updateAllViews() {
        // The payload true sends every row down the light payload bind path instead of a full
        // rebind.
        notifyItemRangeChanged(0, itemCount, true)
    }

    fun updateSelected(playing: Boolean, selectedRadio: MediaServiceMediaId?) {
        val oldCurrentlyPlayingIndex = currentlyPlayingIndex

        // Given itemsUnion = [Item A, Ad, Item B], with playing true and selectedRadio matching B,
        // the index is 2. When paused, or when nothing matches, it is -1 and that row is not
        // notified.
        currentlyPlayingIndex = if (selectedRadio != null && itemsUnion.isNotEmpty() && playing) {
            itemsUnion.indexOfFirst { it is ItemNativeAdUnion.Item<*> && selectedRadio.equalsMediaId((it.value as UserSelectable).mediaID) }
        } else -1

        // The previous row is fully rebound, the new one only gets a payload update
        if (oldCurrentlyPlayingIndex != -1) notifyItemChanged(oldCurrentlyPlayingIndex)
        if (currentlyPlayingIndex != -1) notifyItemChanged(currentlyPlayingIndex, true)
    }

    override fun getContentViewType(adapterPosition: Int): Int {
        return when (isGridModeEnabled) {
            true -> VT_GRID_ITEM
            else -> VT_LIST_ITEM
        }
    }

    /**
     * Both holders get a weak reference to this adapter, so they can call back without keeping it
     * alive.
     */
    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VT_LIST_ITEM -> {
            val view = layoutInflater.inflate(R.layout.v_best_list_item_alternative, parent, false)
            ListViewHolder<T>(view, this.getWeak())
        }
        VT_GRID_ITEM -> {
            val view = layoutInflater.inflate(R.layout.v_best_grid_item_alternative, parent, false)
            GridViewHolder<T>(view, this.getWeak())
        }
        else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
    }

    override fun onBindContentViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ): Boolean {
        // Without payloads it returns false and does nothing. With any payload, whatever its
        // value, it refreshes only the favorite icon (list rows) and the selected state.
        if (payloads.isEmpty()) return false

        when (holder) {
            is ListViewHolder<*> -> {
                // The favorite state is read again from the database on every payload bind.
                val radio = getContentItem(position) as T?
                val dbu = MyApplication.instance.daoSession
                holder.updateFavorite(UserSelectedEntityQueries.isFavorite(dbu, radio))
            }
        }

        // Grid rows have no favorite icon, so this selection update is all they get from a payload
        // bind.
        holder.itemView.isSelected = position == currentlyPlayingIndex
        return true
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val select = getContentItem(position) as T? ?: null
        // A null content item skips the text and image binding but still gets its ratio and
        // selected state set.
        if (select != null) {
            when (holder) {
                is GridViewHolder<*> -> holder.bind(select, itemPlaceholder)
                is ListViewHolder<*> -> holder.bind(select, itemPlaceholder)
            }
        }

        (holder.itemView as? SquareRelativeLayout)?.apply {
            // The ratio is the reciprocal of the content span; for example, a span of 3 gives 1/3.
            setRatio(1f / getContentSpanSize(resources))
        }

        holder.itemView.isSelected = position == currentlyPlayingIndex
    }

    /**
     * Both span getters pass the current mode, so their results change when isGridModeEnabled
     * flips.
     */
    override fun getAdSpanSize(resources: Resources): Int = getAdSpanSize.invoke(resources, isGridModeEnabled)

    override fun getContentSpanSize(resources: Resources): Int = getContentSpanSize.invoke(resources, isGridModeEnabled)

    override fun onContentItemsChanged() {
        // Old positions are stale after a content change, so the highlight is cleared.
        // updateSelected must be called again to restore it.
        this.currentlyPlayingIndex = -1
        this.location = getLocation.invoke()
    }

    override fun injectNativeAds(context: Context, items: List<T>): List<ItemNativeAdUnion<T>> {
        // Each call builds a new ad view with the small native layout, so every injected slot gets
        // its own instance.
        val onNativeAdRequested: () -> AdvancedNativeAd = {
            AdvancedNativeAd(context).apply {
                setLayoutResource(R.layout.v_best_native_ad_small_v4)
            }
        }
        val adInterval = getAdapterAdInterval.invoke(context.resources)
        return when {
            isGridModeEnabled -> {
                // The grid helper also needs gridSpanCount to place ads among the columns. The
                // list helper does not use it.
                val adSpan = getAdSpanSize.invoke(context.resources, true)
                injectAdsOnGrid(onNativeAdRequested, items, gridSpanCount, adSpan, adInterval)
            }
            else -> {
                injectAdsOnList(onNativeAdRequested, items, getAdSpanSize.invoke(context.resources, false), adInterval)
            }
        }
    }

    fun onViewHolderItemClicked(position: Int) {
        // When getContentItem yields null for a position, the tap is dropped.
        val item = getContentItem(position) as T? ?: return
        onItemActionListener?.onItemClicked(item)
    }

    fun onViewHolderFavoriteClicked(position: Int) {
        val item = getContentItem(position) as T? ?: return
        onItemActionListener?.onFavoriteClicked(item)
        // After the listener returns, the payload rebind reads the favorite flag from the database
        // again.
        notifyItemChanged(position, true)
    }

    fun onViewHolderItemLongClicked() {
        onItemActionListener?.onItemLongClicked()
    }

    class ListViewHolder<T : UserSelectable>(itemView: View, val adapter: WeakReference<HomeTabItemAdapter<T>?>) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The favorite button and the icon may be missing from the layout. The title and subtitle
         * are required, and a missing one throws at construction.
         */
        val ibFav: ImageButton? = itemView.findViewById(R.id.ib_icon_fav)
        val ivIcon: ImageView? = itemView.findViewById(R.id.iv_icon)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)!!
        val tvSubtitle: TextView = itemView.findViewById(R.id.tv_subtitle)!!

        init {
            ibFav?.setOnClickListener(this)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener {
                // The long-click callback takes no position; this check only drops clicks on
                // holders that are no longer bound. Returning true consumes the event.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.get()?.onViewHolderItemLongClicked()
                }

                true
            }

            FSWrapper.unmask(itemView)
        }

        override fun onClick(v: View) {

            // The position is read at click time rather than at bind time, so it stays correct
            // after items move.
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return

            when (v.id) {
                ibFav?.id -> adapter.get()?.onViewHolderFavoriteClicked(pos)
                itemView.id -> adapter.get()?.onViewHolderItemClicked(pos)
            }
        }

        fun bind(item: UserSelectable, placeholder: Drawable) {
            tvTitle.text = item.title

            // The location is null once the adapter has been collected, and getSubTitle receives
            // that null.
            val location = adapter.get()?.location
            tvSubtitle.text = item.getSubTitle(location)

            updatePlayableImage(item.imageURL, placeholder)

            val favorite = MyApplication.instance.daoSession
            updateFavorite(UserSelectedEntityQueries.isFavorite(favorite, item))
        }

        /**
         * This requires ibFav to exist; if the layout lacks it, the !! throws.
         */
        fun updateFavorite(fav: Boolean) {
            val drawable = when (fav) {
                true -> R.drawable.cr_grid_action_favorite_filled
                else -> R.drawable.cr_grid_action_favorite
            }

            ibFav!!.setImageResource(drawable)
            ibFav.visibility = View.VISIBLE
        }

        fun updatePlayableImage(url: String, placeholder: Drawable) {
            ivIcon ?: return
            val picasso = Picasso.get()

            // Cancelling first stops a slow earlier request from a recycled holder from
            // overwriting this image. Setting the placeholder first keeps it in place when the URL
            // is empty.
            picasso.cancelRequest(ivIcon)
            ivIcon.setImageDrawable(placeholder)
            if (url.isNotEmpty()) picasso.load(url)
                .tag(itemView.context)
                .placeholder(placeholder)
                .error(placeholder)
                .into(ivIcon)
        }
    }

    class GridViewHolder<T : UserSelectable>(itemView: View, val adapter: WeakReference<HomeTabItemAdapter<T>?>) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)!!
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)!!

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.get()?.onViewHolderItemLongClicked()
                }

                true
            }

            FSWrapper.unmask(itemView)
        }

        override fun onClick(v: View?) {
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return

            adapter.get()?.onViewHolderItemClicked(pos)
        }

        fun bind(item: UserSelectable, placeholder: Drawable) {
            val picasso = Picasso.get()
            // The grid holder does the same cancel-then-placeholder sequence as the list holder,
            // but its requests carry no tag.
            picasso.cancelRequest(ivIcon)

            tvTitle.text = item.title
            ivIcon.setImageDrawable(placeholder)
            if (item.imageURL.isNotEmpty()) picasso.load(item.imageURL).placeholder(placeholder).error(placeholder)
                .into(ivIcon)
        }

    }
}
