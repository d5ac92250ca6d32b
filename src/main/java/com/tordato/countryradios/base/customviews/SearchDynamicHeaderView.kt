/*
 * Builds the search screen header from a layout with or without a logo, chosen from the same
 * remote UI setting as the main header. It keeps the search bar binding and the list/grid toggle
 * from whichever layout is inflated. The search bar's back button and text field are exposed
 * through properties that read that binding.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.garlano.android.getInflater
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.CrIncludeSearchBarAlternativeBinding
import com.tordato.countryradios.databinding.CrSearchHeaderWithLogoAlternativeBinding
import com.tordato.countryradios.databinding.CrSearchHeaderWithoutLogoAlternativeBinding

class SearchDynamicHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var searchBoxAlternative: CrIncludeSearchBarAlternativeBinding? = null
    /**
     * Assigned by injectHeader during init, so it can be read right after construction; other code
     * can read it but not replace it.
     */
    lateinit var listingType: ListingTypeAlternativeView
        private set
    private var appIcon: ImageView? = null
    private var radiofmCountryButton: ImageButton? = null

    init {
        injectHeader()
    }

    /**
     * The not-null assertion relies on init having already inflated a layout that holds the search
     * bar.
     */
    val backButton: ImageButton get() = searchBoxAlternative!!.ibBack
    val editText: EditText get() = searchBoxAlternative!!.etSearch

    fun getAppIcon(): ImageView? = appIcon

    fun getCountryButton(): ImageButton? = radiofmCountryButton

    /**
     * Both branches fill the same two references, and the layouts differ only in their logo. Each
     * call attaches another inflated layout to this view.
     */
    fun injectHeader() {
        val inflater = context.getInflater()
        when (headerVersion) {
            HeaderVersion.AlternativeWithoutIcon -> {
                val binding = CrSearchHeaderWithoutLogoAlternativeBinding.inflate(inflater, this, true)
                searchBoxAlternative = binding.searchBar
                listingType = binding.orderingBar
            }
            HeaderVersion.AlternativeWithIcon -> {
                val binding = CrSearchHeaderWithLogoAlternativeBinding.inflate(inflater, this, true)
                searchBoxAlternative = binding.searchBar
                listingType = binding.orderingBar
            }
        }
    }

    private val headerVersion: HeaderVersion
        get() = when {
            isInEditMode -> HeaderVersion.AlternativeWithIcon
            CountryRadiosApplication.getInstance().uiRemoteConfig.shouldShowAppIcon() -> HeaderVersion.AlternativeWithIcon
            else -> HeaderVersion.AlternativeWithoutIcon
        }

    enum class HeaderVersion {
        AlternativeWithoutIcon, AlternativeWithIcon
    }
}
