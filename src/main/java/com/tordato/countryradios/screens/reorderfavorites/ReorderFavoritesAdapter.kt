/*
 * Shows the user's favorites as a list that can be reordered and trimmed, keeping its own mutable
 * copy of the entries. setItems replaces the copy, re-reads the location used for subtitles and
 * rebinds every row. deleteItem and moveItem change the copy in place and send the matching
 * notice, so rows animate instead of rebinding. Each row reports delete clicks and drag-handle
 * presses through UserActions, and the caller answers by calling deleteItem or moveItem; items
 * hands out a snapshot of the current order.
 */
package com.tordato.countryradios.screens.reorderfavorites

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.tordato.countryradios.databinding.CrItemReorderFavoritesAlternativeBinding
import com.squareup.picasso.Picasso
import java.util.Collections
import radios.de.honduras.gratis.R

class ReorderFavoritesAdapter(
        context: Context,
        private val listener: UserActions,
        private val getLocation: GetLastLocationAny = GetLastLocationAny
) : RecyclerView.Adapter<ReorderFavoritesAdapter.ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Loaded once and shared by every row; the !! makes construction throw if the drawable cannot
     * be resolved.
     */
    private val itemPlaceholder = AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!
    private var mutableItems: MutableList<UserSelectedEntity> = mutableListOf()
    /**
     * Read here and again in setItems only, so subtitles use the location as of the last setItems,
     * not as of each bind.
     */
    private var location: UserLocation? = getLocation()

    /**
     * A copy, so callers cannot change the list behind the adapter's change notices.
     */
    val items get() = mutableItems.toList()

    fun setItems(items: List<UserSelectedEntity>) {
        mutableItems = items.toMutableList()
        location = getLocation()
        notifyDataSetChanged()
    }

    fun deleteItem(position: Int) {
        // position must be in 0 until size, or removeAt throws.
        mutableItems.removeAt(position)
        notifyItemRemoved(position)
    }

    fun moveItem(indexA : Int, indexB : Int) {
        // For neighbouring rows a swap is the same as a move: with [A, B, C], moveItem(0, 1) gives
        // [B, A, C].
        Collections.swap(mutableItems, indexA, indexB)
        notifyItemMoved(indexA, indexB)
    }

    override fun getItemCount(): Int = mutableItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CrItemReorderFavoritesAlternativeBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mutableItems[position], itemPlaceholder, location)
    }

    class ViewHolder(
            private val binding: CrItemReorderFavoritesAlternativeBinding,
            private val userActions: UserActions
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
                entity: UserSelectedEntity,
                placeholder: Drawable,
                location: UserLocation?
        ) {
            val selectable = entity.selectable
            binding.title.text = selectable.title
            binding.subtitle.text = selectable.getSubTitle(location)
            updateIcon(selectable, placeholder)

            binding.delete.setOnClickListener {
                // The position is read at click time, not at bind time, because deletes and moves
                // shift rows without rebinding them. NO_POSITION means the row is being removed,
                // so the click is ignored.
                if (this.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    userActions.onDelete(selectable.objectId, this.bindingAdapterPosition)
                }
            }
            binding.dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    userActions.onDragStart(this)
                }
                // Returning false leaves the event unconsumed, so the handle's own touch handling
                // still runs.
                false
            }
        }

        private fun updateIcon(selectable: UserSelectable, placeholder: Drawable) {
            val picasso = Picasso.get()

            // A recycled view may still have an earlier item's load in flight. Cancelling it first
            // stops that late image from replacing this item's icon.
            picasso.cancelRequest(binding.icon)
            binding.icon.setImageDrawable(placeholder)

            // With an empty URL, no load is started and the placeholder stays.
            if (selectable.imageURL.isNotEmpty()) {
                picasso.load(selectable.imageURL)
                        .placeholder(placeholder)
                        .into(binding.icon)
            }
        }
    }

    interface UserActions {
        fun onDelete(objectId: Long, position: Int)
        fun onDragStart(holder: ViewHolder)
    }
}
