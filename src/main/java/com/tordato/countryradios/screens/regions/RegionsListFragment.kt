/*
 * Shows the list of regions from a nav-graph-scoped RegionsListViewModel and opens a region's
 * detail screen when a row is tapped. onViewCreated builds the header and the RecyclerView and
 * then starts observing the view model, whose state switches between loading, list and empty views
 * and feeds the adapter. Observation starts at most once per view. It is tried both from
 * onViewCreated and from the first activity onStart, and a flag that is reset when the view is
 * destroyed lets the next view start it again.
 */
package com.tordato.countryradios.screens.regions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentRegionsListBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import radios.de.honduras.gratis.R

class RegionsListFragment : Fragment() {

    /**
     * Set in initRecyclerView and cleared when the view is destroyed, so the observer reaches it
     * only through a null check.
     */
    private var adapter : RegionsListAdapter? = null

    var binding by viewBinding<CrFragmentRegionsListBinding>()
    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to the cr_nav_graph_main back stack entry, so the same instance and its loaded list
     * are reused while that graph stays on the back stack, including when this fragment's view is
     * recreated.
     */
    internal val viewModel: RegionsListViewModel by navGraphViewModels(R.id.cr_nav_graph_main) {
        RegionsListViewModel.Factory(CountryContentRepository(GetLastLocationAny))
    }

    private val analyticsManager = MyApplication.getInstance().analyticsManager
    /**
     * True while an observer is registered for the current view, which stops observeViewModel from
     * being called twice.
     */
    private var isObservingNavGraph = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CrFragmentRegionsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter must exist before observing starts, or a Success result would reach a null
     * adapter through adapter?.setItems and be skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initTopButtons()

        initRecyclerView()
        verifyObserveViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        with(requireActivity().lifecycle) {
            addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // The observer removes itself so that it runs only on the activity's first
                    // onStart after attach. verifyObserveViewModel then registers only if a view
                    // exists and nothing is observing yet.
                    removeObserver(this)
                    verifyObserveViewModel()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()

        analyticsManager.viewedRegionList()
    }

    fun initTopButtons() : MainActivityDynamicHeader? {
        return binding.dynamicHeader.apply {
            setOnSearchClickListener {
                activityViewModel.userClickedSearchBar()
            }
            // getListingType may return null, in which case nothing is hidden.
            getListingType()?.isVisible = false
        }
    }

    fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val adapter = RegionsListAdapter()
        observeOnDestroyView {
            this.adapter = null
        }
        adapter.itemClickListener = object : RegionsListAdapter.ItemClickedListener {
            override fun onItemClicked(data: RegionData, position: Int) {
                val navController = this@RegionsListFragment.findNavController()

                // Only navigate when this fragment is the current destination
                val currentId = navController.currentDestination?.id
                if (currentId == R.id.tab_regions) {
                    with(MyApplication.getInstance()) {
                        // A sessionsCount of 0 or 1 is treated as the first session.
                        if (appUsageTrackerModule.sessionsCount <= 1) {
                            analyticsManager.firstSessionAnyClick(AnalyticsManager.FirstSessionClicks.RegionListDetail)
                        }
                    }

                    val action = RegionsListFragmentDirections.actionToRegionDetailFragment(data.id, data.name)
                    navController.navigate(action)
                }
            }
        }
        this.adapter = adapter
        binding.regionsList.layoutManager = layoutManager
        binding.regionsList.adapter = this.adapter
        binding.regionsList.setHasFixedSize(true)
    }

    fun verifyObserveViewModel() {
        // requireActivity throws if the fragment is not attached. Without a view,
        // viewLifecycleOwner cannot be used in observeViewModel.
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null) {
            if (!isObservingNavGraph) {
                observeViewModel()
                isObservingNavGraph = true
                // Resetting the flag on view destruction lets a recreated view observe again,
                // because the old observer ends with the old view lifecycle.
                observeOnDestroyView {
                    isObservingNavGraph = false
                }
            }
        }
    }


    fun observeViewModel() {
        // Each state sets all three views. Loading shows only the progress bar, Success only the
        // list, and Failed only the empty text, while the other views become INVISIBLE or GONE.
        viewModel.regionsList.observe(viewLifecycleOwner, Observer { request ->
            if (request is AppAsyncRequest.Loading) {
                binding.pbLoading.visibility = View.VISIBLE
                binding.regionsList.visibility = View.GONE
                binding.tvEmpty.visibility = View.INVISIBLE
            } else if (request is AppAsyncRequest.Success) {
                binding.pbLoading.visibility = View.INVISIBLE
                binding.regionsList.visibility = View.VISIBLE
                binding.tvEmpty.visibility = View.INVISIBLE
                adapter?.setItems(request.data)
            } else if (request is AppAsyncRequest.Failed) {
                binding.pbLoading.visibility = View.INVISIBLE
                binding.regionsList.visibility = View.GONE
                binding.tvEmpty.visibility = View.VISIBLE
            }
        })
    }
}
