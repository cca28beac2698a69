/*
 * Base class for dialogs built on a view binding. onCreateView stores the binding from
 * createBinding and returns its root. onViewCreated then calls initViews and initObservers, in
 * that order. Subclasses only supply the binding and override the two hooks, whose defaults do
 * nothing.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

/** A dialog built on a view binding: createBinding makes its view, then initViews and initObservers run. */
public abstract class BaseBindingDialogFragment extends BaseDialogFragment {
    public ViewBinding binding;

    public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup viewGroup);

    public void initObservers() {
    }

    public void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is stored for the subclass hooks, and its root becomes the dialog's content.
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before observers are registered, so observers that touch views find
        // them ready.
        initViews();
        initObservers();
    }
}
