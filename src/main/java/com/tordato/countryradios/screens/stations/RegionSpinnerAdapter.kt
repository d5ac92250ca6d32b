/*
 * Spinner adapter for region records that shows each region's name. The closed spinner inflates
 * one layout and the open drop-down list another, but both fill the same text view, found by id.
 * The whole list is swapped at once through setItems, and item ids come from the region ids.
 */
package com.tordato.countryradios.screens.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.garlano.ituner.repositories.model.RegionData
import timber.log.Timber

class RegionSpinnerAdapter(context: Context, private val resource: Int, private val itemResource: Int, private val textViewId: Int) : ArrayAdapter<RegionData>(context, itemResource) {

    init {
        setDropDownViewResource(itemResource)
    }

    fun setItems(list: List<RegionData>) {
        // Turning notification off during clear means the empty list is never announced, so addAll
        // notifies once with the new items.
        setNotifyOnChange(false)
        clear()
        setNotifyOnChange(true)
        addAll(list)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as is and only its text is rewritten.
        val view = convertView ?: inflater.inflate(resource, parent, false)
        tvText(view).text = getItem(position)!!.name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(itemResource, parent, false)
        tvText(view).text = getItem(position)!!.name
        return view
    }

    override fun getItemId(position: Int): Long {
        // A null item gives -1 after a debug log.
        return getItem(position)?.id ?: kotlin.run {
            Timber.d("calling getItemId() with invalid position=$position (size=$count)")
            -1L
        }
    }

    val inflater: LayoutInflater
        get() = LayoutInflater.from(context)

    fun tvText(view: View): TextView {
        return view.findViewById(textViewId)!!
    }

}
