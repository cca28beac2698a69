/*
 * Runs as the body of a Kotlin coroutine: invoke builds a fresh copy through create and runs
 * invokeSuspend. That call sets the loading flag, starts the store request for the key and returns
 * at once; the request's callback later clears the flag and either binds the theme or sets the
 * error flag.
 */
package detail;

import com.bralerix.model.app.Item;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.ApiResponse;
import com.bralerix.request.RequestManager;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import app.download.ThemeDetailViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the theme of a key from the theme store into the view model: loading while it runs, then
 * the theme, or the load error. The card's item is not needed: the key names the theme.
 */
public final class LoadThemeContinuation extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ThemeDetailViewModel viewModel;
    private final String key;

    /**
     * The arity 2 given to super matches Function2, whose two arguments are the scope and the
     * continuation; the item argument is dropped.
     */
    public LoadThemeContinuation(ThemeDetailViewModel viewModel, String key, Item item, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new LoadThemeContinuation(viewModel, key, null, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LoadThemeContinuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        viewModel.statusLiveData.setValue(true);
        // enqueue does not wait, so invokeSuspend returns Unit before the answer arrives, and the
        // coroutine has ended while the request still runs.
        RequestManager.getInstance().getApi().fetchThemeDetail(key).enqueue(new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(ApiResponse response, Object data) {
                // The loading flag is cleared before anything else, on success and on error alike;
                // the data must be a ResultData holding a Theme, or the casts throw.
                viewModel.statusLiveData.setValue(false);
                viewModel.bindTheme((Theme) ((ResultData) data).data);
            }

            @Override
            public void onError() {
                viewModel.statusLiveData.setValue(false);
                viewModel.loadErrorLiveData.setValue(true);
            }
        });
        return Unit.INSTANCE;
    }
}
