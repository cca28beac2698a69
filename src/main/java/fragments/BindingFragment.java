/*
 * Inflates the subclass's binding in onCreateView and keeps it in a public field, then, once the
 * view exists, runs the subclass's view setup and click wiring, so both hooks can read binding.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Bottom sheet built on a view binding: setupViews then bindClickListeners once the view exists. */
public abstract class BindingFragment extends BottomSheetDialogFragment {
    public ViewBinding binding;

    public abstract ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void setupViews();

    public abstract void bindClickListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding stays null until this runs, and its root becomes the sheet's content view.
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs first, so click listeners are attached to views that are already set up.
        setupViews();
        bindClickListeners();
    }
}
