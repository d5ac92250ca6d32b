/*
 * Feeds a RecyclerView with podcast episodes mixed with native ads, highlights the episode that is
 * playing and passes row clicks to a listener. injectNativeAds builds the mixed list held by the
 * base adapter, and every position used here, including currentlyPlayingIndex, indexes that mixed
 * list. updateSelected moves the highlight and notifies the old and new rows, while
 * onContentItemsChanged clears it and reads the location again. View holders reach back to the
 * adapter only through a weak reference, for clicks and for the subtitle location.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.ui.view.SquareRelativeLayout
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import com.tordato.countryradios.base.adapters.utils.injectAdsOnList
import com.squareup.picasso.Picasso
import radios.de.honduras.gratis.R
import java.lang.ref.WeakReference

/**
 * getLocation is called once here and again in onContentItemsChanged, so subtitles use a snapshot
 * of the location, not a live value.
 */
class PodcastDetailAdapter(
    context: Context,
    private val getLocation: GetLastLocationAny = GetLastLocationAny
) : ContentNativeAdsAdapter<PodcastEpisode>() {

    companion object {
        private const val TYPE_LIST = 1
    }

    var onItemActionListener: OnItemActionListener? = null
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private val itemPlaceholder: Drawable? = AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)

    /**
     * -1 means that no row is highlighted.
     */
    private var currentlyPlayingIndex = -1
    private var location: UserLocation? = getLocation.invoke()

    fun updateSelected(isPlaying: Boolean, currentMediaItem: MediaServiceMediaId?) {
        val prevPlayingIndex = currentlyPlayingIndex
        currentlyPlayingIndex = when {
            // A paused player, a null media id or an empty list all clear the highlight; an id
            // that matches no episode also gives -1 from indexOfFirst.
            currentMediaItem == null || itemsUnion.isEmpty() || !isPlaying -> -1
            else -> itemsUnion.indexOfFirst { it is ItemNativeAdUnion.Item && currentMediaItem.equalsMediaId(it.value.mediaID) }
        }

        // Example: moving from row 3 to row 5 rebinds 3, which loses its highlight, and notifies 5
        // with payload true; the payload bind below returns false for every payload.
        if (prevPlayingIndex != -1) notifyItemChanged(prevPlayingIndex)
        if (currentlyPlayingIndex != -1) notifyItemChanged(currentlyPlayingIndex, true)
    }

    override fun getContentViewType(position: Int) = TYPE_LIST

    /**
     * getContentViewType only ever returns TYPE_LIST, so any other type throws.
     */
    override fun getContentViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_LIST -> layoutInflater.inflate(R.layout.cr_podcast_episode_alternative, parent, false)
            .let { ListViewHolder(it, weak(this@PodcastDetailAdapter)) }
        else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) = false

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getContentItem(position)?.let { item: PodcastEpisode ->
            (holder as? ListViewHolder)?.bind(item, itemPlaceholder)
        }

        (holder.itemView as? SquareRelativeLayout)?.run {
            // The ratio is the inverse of the content span size; a span of 2 gives 0.5.
            setRatio(1f / getContentSpanSize(resources))
        }

        // This is set on every bind so a recycled view never keeps another row's highlight.
        holder.itemView.isSelected = position == currentlyPlayingIndex
    }

    override fun onContentItemsChanged() {
        // The old index may point at a different row in the new list, so the highlight stays off
        // until updateSelected runs again.
        currentlyPlayingIndex = -1
        location = getLocation.invoke()
    }

    override fun injectNativeAds(
        context: Context,
        content: List<PodcastEpisode>
    ): List<ItemNativeAdUnion<PodcastEpisode>> =
        injectAdsOnList(
            {
                // Each ad slot gets its own new ad view with the small layout; ad span size and
                // spacing come from integer resources.
                AdvancedNativeAd(context).apply { setLayoutResource(R.layout.v_best_native_ad_small_v4) }
            },
            content,
            getAdSpanSize(context.resources),
            context.resources.getInteger(R.integer.v_best_span_ad_interval)
        )

    override fun getAdSpanSize(resources: Resources) = resources.getInteger(R.integer.v_best_span_ad_list)

    override fun getContentSpanSize(resources: Resources) = resources.getInteger(R.integer.v_best_span_item_list)

    private fun onViewHolderItemClicked(position: Int) {
        // Returns early when getContentItem gives no episode for this position.
        val podcastEpisode = getContentItem(position) ?: return
        // Notify listener if any
        onItemActionListener?.onItemClicked(podcastEpisode)
    }

    /**
     * The weak reference stops holders from keeping the adapter reachable, and each use handles
     * the reference being cleared.
     */
    class ListViewHolder(view: View, private val adapter: WeakReference<PodcastDetailAdapter>) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val ibFav: ImageButton? = view.findViewById(R.id.ib_icon_fav)
        private val ivIcon: ImageView? = view.findViewById(R.id.iv_icon)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)!!
        private val tvSubtitle: TextView = view.findViewById(R.id.tv_subtitle)!!

        init {
            ibFav?.setOnClickListener(this)
            view.setOnClickListener(this)
            FSWrapper.run {
                unmask(tvTitle)
                unmask(tvSubtitle)
            }
        }

        override fun onClick(v: View) {
            val adapter = adapter.get() ?: return
            // Only clicks on the row itself reach the listener, and NO_POSITION, as during a
            // layout change, is ignored.
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { position ->
                if (v.id == itemView.id) {
                    // Item clicked
                    adapter.onViewHolderItemClicked(position)
                }
            }
        }

        fun bind(item: PodcastEpisode, defaultRes: Drawable?) {
            val name = item.title
            // A cleared adapter gives getSubTitle a null location.
            val location = adapter.get()?.location
            val subtitle = item.getSubTitle(location)
            tvTitle.text = name
            tvSubtitle.text =
                subtitle

            updatePlayableImage(item.imageURL, defaultRes)
        }

        fun updatePlayableImage(logoUrl: String, defaultRes: Drawable?) {
            ivIcon?.run {
                val picasso = Picasso.get();
                // Cancelling first and showing the placeholder stops a late load for a previous
                // item from landing on this recycled view; an empty URL leaves only the
                // placeholder.
                picasso.cancelRequest(ivIcon)
                setImageDrawable(defaultRes)
                if (logoUrl.isNotEmpty()) picasso
                    .load(logoUrl)
                    .tag(itemView.context)
                    .placeholder(defaultRes!!)
                    .error(defaultRes!!)
                    .into(this)
            }
        }

    }

    interface OnItemActionListener {
        fun onItemClicked(item: PodcastEpisode)
    }

}
