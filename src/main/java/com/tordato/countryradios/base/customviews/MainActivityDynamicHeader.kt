/*
 * Builds the main screen header by inflating one of two layouts, one with an app logo and one
 * without. It then keeps references to the search bar, the list/grid toggle, the logo and the
 * country button. The layout is chosen on each read of headerVersion, from a remote UI setting, or
 * always the logo layout in the editor preview. Callers get the parts through the getters. These
 * return null only when the chosen layout has no such part, or before injectHeader has run.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.garlano.android.getInflater
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.CrIncludeSearchBarPlaceholderAlternativeBinding
import com.tordato.countryradios.databinding.CrMainHeaderWithLogoAlternativeBinding
import com.tordato.countryradios.databinding.CrMainHeaderWithoutLogoAlternativeBinding

class MainActivityDynamicHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * All four references are set by injectHeader, which runs from init, so they are filled as
     * soon as construction ends.
     */
    private var searchBoxAlternative: CrIncludeSearchBarPlaceholderAlternativeBinding? = null
    private var listingType: ListingTypeAlternativeView? = null
    private var appIcon: ImageView? = null
    private var radiofmCountryButton: ImageButton? = null

    init {
        injectHeader()
    }

    fun getListingType(): ListingTypeAlternativeView? = listingType

    fun setOnSearchClickListener(onClickListener: View.OnClickListener) {
        // Attaches the listener only when a search bar has been inflated; otherwise the call does
        // nothing.
        when {
            (searchBoxAlternative?.root != null) -> searchBoxAlternative?.root?.setOnClickListener(onClickListener)
        }
    }

    /**
     * Null when the header was built from the layout without a logo.
     */
    fun getAppIcon(): ImageView? = appIcon

    fun getCountryButton(): ImageButton? = radiofmCountryButton

    /**
     * Each call inflates and attaches a new layout and repoints every reference to it. A layout
     * from an earlier call stays as a child of this FrameLayout.
     */
    fun injectHeader() {
        val inflater = context.getInflater()
        when (headerVersion) {
            HeaderVersion.AlternativeWithoutIcon -> {
                val binding = CrMainHeaderWithoutLogoAlternativeBinding.inflate(inflater, this, true)
                searchBoxAlternative = binding.searchBar
                listingType = binding.orderingBar
                appIcon = null
                radiofmCountryButton = binding.ibCurrentCountry
            }
            HeaderVersion.AlternativeWithIcon -> {
                val binding = CrMainHeaderWithLogoAlternativeBinding.inflate(inflater, this, true)
                searchBoxAlternative = binding.searchBar
                listingType = binding.orderingBar
                appIcon = binding.appIcon
                radiofmCountryButton = binding.ibCurrentCountry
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
