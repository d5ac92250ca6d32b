/*
 * Displays RegionData rows, each with a name and a station count, and forwards taps to an optional
 * ItemClickedListener. The screen swaps in a whole new list through setItems. When a row is
 * clicked, its view holder finds the tapped row and the current listener through a weak link to
 * its adapter.
 */
package com.tordato.countryradios.screens.regions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.getWeak
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.repositories.model.RegionData
import com.tordato.countryradios.databinding.CrRegionsItemAlternativeBinding
import java.lang.ref.WeakReference
import radios.de.honduras.gratis.R

class RegionsListAdapter : RecyclerView.Adapter<RegionsListAdapter.RegionsListViewHolder>() {

    var regions : List<RegionData> = emptyList()
    var itemClickListener : ItemClickedListener? = null

    interface ItemClickedListener {
        fun onItemClicked(data : RegionData, position : Int)
    }

    class RegionsListViewHolder(
            val binding : CrRegionsItemAlternativeBinding,
            val owner : WeakReference<RegionsListAdapter>
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // A holder whose row was removed or is not yet laid out reports NO_POSITION, and
                // indexing regions with it would throw, so the tap is dropped.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                // Nothing happens if the adapter has already been collected or no listener is set.
                owner.get()?.let { adapter ->
                    val itemPosition = bindingAdapterPosition
                    adapter.itemClickListener?.onItemClicked(adapter.regions[itemPosition], itemPosition)
                }
            }
            FSWrapper.unmask(this.itemView)
        }

        fun bind(data : RegionData) {
            binding.regionTitle.text = data.name
            // The count is turned into text and inserted into the TRANS_COUNT_LABEL_STATIONS
            // string template.
            binding.regionStationsCount.text = itemView.context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, data.stationsCount.toString())

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionsListViewHolder {


        return RegionsListViewHolder(CrRegionsItemAlternativeBinding.inflate(LayoutInflater.from(parent.context), parent, false), this.getWeak())
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    override fun onBindViewHolder(holder: RegionsListViewHolder,  position: Int) {
        holder.bind(regions[position])
    }

    fun setItems(regions : List<RegionData>) {
        // The old size is announced as removed before the swap and the new size as inserted after
        // it, so each call matches the list it describes. For example, going from 3 to 5 regions
        // removes rows 0–2 and then inserts rows 0–4.
        notifyItemRangeRemoved(0, this.regions.size)
        this.regions = regions
        notifyItemRangeInserted(0, this.regions.size)
    }
}
