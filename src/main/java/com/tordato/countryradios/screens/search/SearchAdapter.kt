/*
 * Shows search results (UserSelectable items) in a RecyclerView as either a grid or a list, with
 * native ads mixed in through the ContentNativeAdsAdapter hooks it overrides. isGridModeEnabled
 * drives every choice: the view type, which holder is inflated, how ads are placed and which span
 * sizes apply. View holders hold the adapter only weakly and send clicks back to
 * onViewHolderItemClicked and onViewHolderFavoriteClicked, which forward them to
 * onItemActionListener. currentlyPlayingIndex and location are adapter state read at bind time;
 * onContentItemsChanged resets the first and re-reads the second.
 */
package com.tordato.countryradios.screens.search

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

import com.garlano.android.weak
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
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
 * Both span-size collaborators are called with the resources and a grid flag; getLocation defaults
 * to GetLastLocationAny and is called again on every content change.
 */
class SearchAdapter constructor(
    private val layoutInflater: LayoutInflater,
    private val itemPlaceholder: Drawable,
    private val gridSpanCount: Int,
    private val getAdSpanSize: GetContentAdsSpanSize,
    private val getContentSpanSize: GetContentAdsSpanSize,
    private val getAdapterAdInterval: GetAdapterAdInterval,
    private val getLocation: GetLastLocationAny = GetLastLocationAny,
) : ContentNativeAdsAdapter<UserSelectable>() {

    /**
     * Grid cell with an icon and a title; the whole cell is the only click target.
     */
    internal class GridViewHolder(view: View, val adapter: WeakReference<SearchAdapter>) :
        RecyclerView.ViewHolder(view),
        View.OnClickListener {

        @JvmField
        val ivIcon: ImageView
        @JvmField
        val tvTitle: TextView

        /**
         * The non-null assertions throw at creation if the inflated layout lacks either view id.
         */
        init {
            ivIcon = view.findViewById(R.id.iv_icon)!!
            tvTitle = view.findViewById(R.id.tv_title)!!

            view.setOnClickListener(this)
            FSWrapper.unmask(view)
        }

        override fun onClick(clickedView: View) {
            // With only a weak reference, a click that arrives after the adapter has been
            // collected is dropped.
            val adapter = this.adapter.get() ?: return
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION while the item is being removed or the layout
            // is pending, so such clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                adapter.onViewHolderItemClicked(position)
            }
        }

        fun bind(playable: UserSelectable, itemPlaceholder: Drawable) {
            val picasso = Picasso.get()
            // Holders are recycled, so any load still pending for an earlier item is cancelled
            // first; otherwise it could land on this item.
            picasso.cancelRequest(ivIcon)

            tvTitle.text = (playable.title)
            // The placeholder is set before loading, so an empty URL still clears the previous
            // item's image.
            ivIcon.setImageDrawable(itemPlaceholder)
            if (playable.imageURL.isNotEmpty()) {
                picasso.load(playable.imageURL)
                    .placeholder(itemPlaceholder)
                    .error(itemPlaceholder)
                    .into(ivIcon)
            }
        }
    }

    /**
     * List row with icon, title, subtitle and an optional favorite button.
     */
    internal class ListViewHolder(view: View, val adapter: WeakReference<SearchAdapter>) :
        RecyclerView.ViewHolder(view),
        View.OnClickListener {

        @JvmField
        val ibFav: ImageButton? = view.findViewById(R.id.ib_icon_fav)
        @JvmField
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)!!
        @JvmField
        val tvTitle: TextView = view.findViewById(R.id.tv_title)!!
        @JvmField
        val tvSubtitle: TextView = view.findViewById(R.id.tv_subtitle)!!

        init {
            ibFav?.setOnClickListener(this)
            view.setOnClickListener(this)
            FSWrapper.unmask(view)
        }

        override fun onClick(clickedView: View) {
            val adapter = this.adapter.get() ?: return
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // The button and the row share this listener, so the clicked view's id decides
                // whether it counts as a favorite toggle or a play click.
                if (ibFav != null && clickedView.id == ibFav.id) {
                    adapter.onViewHolderFavoriteClicked(position)
                } else if (clickedView.id == itemView.id) {
                    adapter.onViewHolderItemClicked(position)
                }
            }
        }

        fun bind(playable: UserSelectable, itemPlaceholder: Drawable) {
            val title = playable.title
            // The subtitle depends on the adapter's current location, and null is passed once the
            // adapter is gone.
            val subTitle = playable.getSubTitle(adapter.get()?.location)

            tvTitle.text = title
            tvSubtitle.text = subTitle

            updatePlayableImage(playable.imageURL, itemPlaceholder)
            // Favorite state is read from the database on every full bind, not cached in the
            // holder.
            updateFavorite(
                UserSelectedEntityQueries.isFavorite(
                    MyApplication.getInstance().daoSession, playable
                )
            )
        }

        fun updateFavorite(favorite: Boolean) {
            ibFav!!.setImageResource(
                if (favorite) R.drawable.cr_grid_action_favorite_filled else R.drawable.cr_grid_action_favorite
            )

            ibFav.visibility = View.VISIBLE
        }

        fun updatePlayableImage(playableImage: String, itemPlaceholder: Drawable) {
            if (ivIcon == null) {
                return
            }

            val picasso = Picasso.get()
            picasso.cancelRequest(ivIcon)
            ivIcon.setImageDrawable(itemPlaceholder)
            if (playableImage.isNotEmpty()) {
                picasso.load(playableImage)
                    .tag(itemView.context)
                    .placeholder(itemPlaceholder)
                    .error(itemPlaceholder)
                    .into(ivIcon)
            }
        }
    }

    /**
     * Read by getContentViewType, injectNativeAds and both span-size overrides, so all of them
     * follow the current mode.
     */
    var isGridModeEnabled: Boolean = false
    var onItemActionListener: OnItemActionListener? = null
    /**
     * Index into itemsUnion, ads included, of the playing item, or NO_POSITION.
     */
    var currentlyPlayingIndex: Int = RecyclerView.NO_POSITION
    var location: UserLocation? = getLocation()


    /**
     * The payload routes every row through the partial bind, which refreshes favorite and selected
     * state without reloading images.
     */
    fun updateAllViews() {
        notifyItemRangeChanged(0, itemCount, true)
    }

    /**
     * Example: if row 3 was playing and the new media id matches row 7, row 3 gets a full rebind
     * and row 7 a payload rebind. If no item matches, indexOfFirst returns -1, which equals
     * NO_POSITION.
     */
    fun updateSelected(playing: Boolean, selectedMediaId: MediaServiceMediaId?) {
        val oldIndex = currentlyPlayingIndex

        currentlyPlayingIndex =
            if (selectedMediaId == null || itemsUnion.isEmpty() || !playing) {
                RecyclerView.NO_POSITION
            } else {
                itemsUnion.indexOfFirst { unionItem ->
                    unionItem is ItemNativeAdUnion.Item &&
                            selectedMediaId.equalsMediaId((unionItem.value as UserSelectable).mediaID)
                }
            }

        if (oldIndex != RecyclerView.NO_POSITION) {
            // The old row is notified without a payload, so its selected flag is cleared through
            // the full bind.
            notifyItemChanged(oldIndex)
        }
        if (currentlyPlayingIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(currentlyPlayingIndex, true)
        }
    }

    /**
     * Type 1 is the grid cell and type 2 the list row; every content item gets the same type at
     * any given time.
     */
    override fun getContentViewType(position: Int): Int = if (isGridModeEnabled) 1 else 2

    override fun getContentViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                GridViewHolder(
                    layoutInflater.inflate(R.layout.v_best_grid_item_alternative, viewGroup, false),
                    this.weak
                )
            }
            2 -> {
                ListViewHolder(
                    layoutInflater.inflate(R.layout.v_best_list_item_alternative, viewGroup, false),
                    this.weak
                )
            }
            else -> throw IllegalArgumentException("Unrecognized viewType=" + viewType)
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contentItem = getContentItem(position)
        if (contentItem != null) {
            when (holder) {
                is GridViewHolder -> holder.bind(contentItem, itemPlaceholder)
                is ListViewHolder -> holder.bind(contentItem, itemPlaceholder)
            }
        }

        val itemView = holder.itemView
        // The ratio is the inverse of the content span size. For example, a span of 2 gives 0.5.
        if (itemView is SquareRelativeLayout) {
            val spanSize = getContentSpanSize(itemView.resources)
            itemView.setRatio(1f / spanSize)
        }

        // Selection is what marks the playing row, so every full bind resets it to the current
        // index.
        itemView.isSelected = position == currentlyPlayingIndex
    }

    /**
     * Returns false when there are no payloads and true after a partial update. That update
     * refreshes favorite state only for list rows, while every row gets its selected state.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>): Boolean {
        return if (payloads.isEmpty()) {
            false
        } else {
            when (holder) {
                is ListViewHolder -> {
                    // Asserts that a content item, not an ad, sits at this position.
                    val contentItem = getContentItem(position)!!
                    val favorite =
                        UserSelectedEntityQueries.isFavorite(
                            MyApplication.getInstance().daoSession, contentItem
                        )
                    holder.updateFavorite(favorite)
                }
            }
            holder.itemView.isSelected = position == currentlyPlayingIndex
            true
        }
    }

    override fun onContentItemsChanged() {
        // Old positions no longer match the new items, so the playing index is cleared until
        // updateSelected runs again.
        currentlyPlayingIndex = RecyclerView.NO_POSITION
        location = getLocation()
    }

    override fun injectNativeAds(context: Context, items: List<UserSelectable>): List<ItemNativeAdUnion<UserSelectable>> {
        // Each call builds a new ad view using the small native ad layout.
        val provide: () -> AdvancedNativeAd = {
            AdvancedNativeAd(context).apply {
                setLayoutResource(R.layout.v_best_native_ad_small_v4)
            }
        }

        val resources = context.resources
        val adInterval = getAdapterAdInterval(resources)

        // The grid placement also needs the column count; both paths share one interval taken from
        // resources.
        return if (isGridModeEnabled) {
            injectAdsOnGrid(
                provide,
                items,
                gridSpanCount,
                getAdSpanSize(resources, true),
                adInterval
            )
        } else {
            injectAdsOnList(
                provide,
                items,
                getAdSpanSize(resources, false),
                adInterval
            )
        }
    }

    override fun getAdSpanSize(resources: Resources): Int {
        return getAdSpanSize(resources, isGridModeEnabled)
    }

    override fun getContentSpanSize(resources: Resources): Int {
        return getContentSpanSize(resources, isGridModeEnabled)
    }

    fun onViewHolderItemClicked(viewHolderPosition: Int) {
        val playable = getContentItem(viewHolderPosition) ?: return
        // The listener gets both the adapter position, which counts ads, and the index
        // getContentIndexOf returns for the item.
        val index = getContentIndexOf(playable)

        onItemActionListener?.onItemClicked(viewHolderPosition, index, playable)
    }

    fun onViewHolderFavoriteClicked(viewHolderPosition: Int) {
        val playable = getContentItem(viewHolderPosition) ?: return
        onItemActionListener?.onFavoriteClicked(playable)
        // The payload rebind re-reads favorite state from the database, so the icon shows the new
        // state only if the listener has already saved it.
        notifyItemChanged(viewHolderPosition, true)
    }

    /**
     * Callbacks for row clicks and favorite toggles; both run only for positions that hold a
     * content item.
     */
    interface OnItemActionListener {
        fun onItemClicked(viewHolderPosition: Int, playableIndex: Int, playable: UserSelectable)
        fun onFavoriteClicked(playable: UserSelectable)
    }

    companion object
}
