package app.hikes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.g_2;
import androidx.lifecycle.ViewModelStoreOwner;

import lifecycle.ModelProvider;
import org.oblarel.R;
import sheets.SheetDialogFragment;
import app.viewmodel.MapStateViewModel;

public class MapLayersFragment extends SheetDialogFragment {

    public static final int DEFAULT_VALUE = 0;
    public MapStateViewModel viewModel;
    public g_2 viewHolder;

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        // The show listener is attached before the view is returned.
        s0.setOnShowListener(new BottomSheetExpander(1));
        return inflater.inflate(R.layout.map_layers, container, false);
    }

    @Override
    public final void K() {
        super.K();
        // Drops the view holder after super.K(), so no views outlive this point.
        this.viewHolder = null;
    }

    @Override
    public final void V(View view, Bundle savedInstanceState) {
        viewHolder = new g_2(view, 10);
        ModelProvider provider = new ModelProvider((ViewModelStoreOwner) this.j());
        viewModel = (MapStateViewModel) provider.get(MapStateViewModel.class);
        View helpIcon = (View) viewHolder.i;
        // The help icon and the help text share one listener class, told apart by mode 0 and mode
        // 1.
        helpIcon.setOnClickListener(new MapHelpClickListener(this, 0));
        TextView helpText = (TextView) viewHolder.m;
        helpText.setOnClickListener(new MapHelpClickListener(this, 1));
        LayoutInflater inflater = LayoutInflater.from(this.o());
        ((View) viewHolder.j).setVisibility(0);
        ((View) viewHolder.k).setVisibility(4);
        // Updates are delivered against w(), together with the inflater built above.
        viewModel.updates.e(this.w(), new com.mapbox.common.location.a_2(this, 7, inflater));
    }
}
