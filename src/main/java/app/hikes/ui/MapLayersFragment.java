/*
 * Bottom sheet dialog for map layers: it inflates the map_layers layout, wires two help click
 * targets, sets the visibility of two holder views and observes the map state view model on the
 * view's lifecycle. The view model comes from a ViewModelProvider on the activity, so fragments of
 * that activity share it. The holder built in onViewCreated lives only until onDestroyView.
 */
package app.hikes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.g_2;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.oblarel.R;
import app.viewmodel.MapStateViewModel;

public class MapLayersFragment extends BottomSheetDialogFragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Taken from the activity scope in onViewCreated, so it outlives this dialog.
     */
    public MapStateViewModel viewModel;
    public g_2 viewHolder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireDialog() throws IllegalStateException if no dialog exists yet; the show listener
        // is set before the layout is inflated.
        requireDialog().setOnShowListener(new BottomSheetExpander(1));
        return inflater.inflate(R.layout.map_layers, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view holder after super.onDestroyView(), so no views outlive this point.
        this.viewHolder = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewHolder = new g_2(view, 10);
        ViewModelProvider provider = new ViewModelProvider(this.requireActivity());
        viewModel = (MapStateViewModel) provider.get(MapStateViewModel.class);
        View helpIcon = (View) viewHolder.i;
        // Both help targets use MapHelpClickListener, told apart by the argument 0 or 1.
        helpIcon.setOnClickListener(new MapHelpClickListener(this, 0));
        TextView helpText = (TextView) viewHolder.m;
        helpText.setOnClickListener(new MapHelpClickListener(this, 1));
        LayoutInflater inflater = LayoutInflater.from(this.requireContext());
        ((View) viewHolder.j).setVisibility(0);
        ((View) viewHolder.k).setVisibility(4);
        // Updates are delivered against getViewLifecycleOwner(), together with the inflater built above.
        viewModel.updates.observe(this.getViewLifecycleOwner(), new com.mapbox.common.location.a_2(this, 7, inflater));
    }
}
