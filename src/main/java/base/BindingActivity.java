package base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the screens built on a view binding: onCreate inflates it with createBinding, shows its
 * root, then runs initData, initObservers, initView and onSetup in that order.
 */
public abstract class BindingActivity<B extends ViewBinding> extends AppCompatActivity {
    private B binding;
    protected boolean destroyed;

    public B getBinding() {
        return binding;
    }

    public abstract B createBinding();

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void initData() {
    }

    public void initObservers() {
    }

    public void initView() {
    }

    public void onSetup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(getPageName(), "onCreate");
        // Created after super.onCreate, so the activity's window and theme are ready when the
        // views inflate.
        binding = createBinding();
        setContentView(binding.getRoot());
        // Data is set up before observers and views, so both see it. onSetup runs last.
        initData();
        initObservers();
        initView();
        onSetup();
    }

    @Override
    protected void onDestroy() {
        // Set before the platform's destroy runs, so callbacks during teardown already see it.
        destroyed = true;
        super.onDestroy();
    }
}
