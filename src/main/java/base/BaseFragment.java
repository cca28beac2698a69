/*
 * Base class for fragments built on a view binding. onCreateView stores the binding from
 * createBinding and returns its root. onViewCreated then runs setupViews before setupContent.
 * setPreviewActive is an empty hook that subclasses can override; KeyboardHomeActivity calls it on
 * resume and on pause.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/** Base of the fragments built on a view binding: setupViews then setupContent once the view exists. */
public abstract class BaseFragment extends Fragment {
    public ViewBinding binding;

    public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);

    public void setupViews() {
    }

    public void setupContent() {
    }

    public void setPreviewActive(boolean isActive) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in the public field, which other classes in the app cast to their
        // own binding type.
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are configured first, so setupContent can fill views that are already set up.
        setupViews();
        setupContent();
    }
}
