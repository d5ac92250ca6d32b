/*
 * Hosts a screen where the user reorders and deletes favorites, then saves or cancels. The view
 * model loads the list, and render pushes it into the adapter. Each delete records the entity id
 * in deleteIds and drops the row. Drags run through an ItemTouchHelper that starts only from a
 * row's drag handle. Save passes the collected ids and the adapter's current order to the view
 * model. The view model's CloseScreen event navigates up, and SaveError shows a toast.
 */
package com.tordato.countryradios.screens.reorderfavorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.showToastOnMainThread
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentReorderFavoritesBinding
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesViewModel.UiEvent

class ReorderFavoritesFragment : Fragment() {

    private var binding: CrFragmentReorderFavoritesBinding? = null

    /**
     * Lazy, so one callback and one helper serve both startDrag and attachToRecyclerView.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(buildDragDropCallback()) }
    /**
     * Created in onCreate, so it lives with the fragment instance rather than with its view.
     */
    private lateinit var deleteIds: MutableList<Long>

    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: ReorderFavoritesAdapter? = null

    private val viewModel: ReorderFavoritesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deleteIds = mutableListOf()
        // Requested once per fragment instance, not on each view creation; the result reaches
        // render once observeViewModels subscribes.
        viewModel.loadFavorites()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentReorderFavoritesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.cancel.setOnClickListener {
            viewModel.cancel()
        }
        binding!!.save.setOnClickListener {
            // After onDestroyView clears the adapter, items is null and save does nothing.
            val items = adapter?.items
            if (items != null) {
                viewModel.saveFavorites(deleteIds, items)
            }
        }
        initRecyclerView()
        observeViewModels()
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = ReorderFavoritesAdapter(requireContext(), object : ReorderFavoritesAdapter.UserActions {
            override fun onDelete(objectId: Long, position: Int) {
                // The id is recorded before the row goes, so a later save still knows which entity
                // was removed.
                deleteIds.add(objectId)
                adapter?.deleteItem(position)
            }

            override fun onDragStart(holder: ReorderFavoritesAdapter.ViewHolder) {
                itemTouchHelper.startDrag(holder)
            }

        })
        // Drops the adapter reference when the view is destroyed, so the fragment does not keep
        // the old view's adapter.
        observeOnDestroyView { adapter = null }
        binding!!.rvList.adapter = adapter
        binding!!.rvList.layoutManager = layoutManager
        // Attached after the adapter is set; onMove casts recyclerView.adapter to this adapter
        // type.
        itemTouchHelper.attachToRecyclerView(binding!!.rvList)
    }

    private fun buildDragDropCallback(): ItemTouchHelper.SimpleCallback {
        // All four drag directions are allowed. The swipe flags are 0, so onSwiped never fires.
        return object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Both positions are read at the time of each callback. Returning true tells
                // ItemTouchHelper the move happened, so it keeps calling onMove as the row passes
                // each further neighbour.
                val contestedItemPosition = viewHolder.bindingAdapterPosition
                val targetItemPosition = target.bindingAdapterPosition
                (recyclerView.adapter as ReorderFavoritesAdapter).moveItem(contestedItemPosition, targetItemPosition)
                return true
            }

            /**
             * Without long-press dragging, a drag starts only from onDragStart on the drag handle.
             */
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Swiping is disabled (no swipe directions), so nothing happens here.
            }
        }
    }

    private fun observeViewModels() {
        viewModel.favorites.observe(viewLifecycleOwner) { render(it) }
        viewModel.uiEvent.observe(viewLifecycleOwner) { uiEvent ->
            when (uiEvent) {
                UiEvent.CloseScreen -> findNavController().navigateUp()
                is UiEvent.SaveError -> showToastOnMainThread("Error while saving favorites")
            }
        }
    }

    /**
     * Loading keeps whatever rows are showing. Failed clears the list to empty rather than leaving
     * old rows.
     */
    private fun render(data: AppAsyncRequest<out List<UserSelectedEntity>>) {
        when (data) {
            is AppAsyncRequest.Loading -> { }
            is AppAsyncRequest.Success -> adapter?.setItems(data.data)
            is AppAsyncRequest.Failed -> adapter?.setItems(listOf())
        }
    }
}
