/*
 * A coroutine body written against Kotlin's coroutine classes. create makes a fresh instance for
 * each run, and invoke runs it at once. invokeSuspend marks the view model LOADING and enqueues
 * the category request, then returns without suspending. The request callback later stores the
 * categories and sets SUCCESS, or sets ERROR on failure.
 */
package app.home;

import com.bralerix.data.model.dataset.Category;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.ApiResponse;
import com.bralerix.request.RequestManager;

import java.util.List;

import keyboard.LoadState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The home's load job: loads the categories from the theme store into the view model. */
public final class HomeLoadTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final KeyboardHomeViewModel viewModel;

    public HomeLoadTask(KeyboardHomeViewModel viewModel, Continuation completion) {
        // The arity of 2 matches Function2's scope and continuation arguments.
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new HomeLoadTask(viewModel, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // A new instance is started with Unit because there is no earlier result to resume from.
        return ((HomeLoadTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        viewModel.loadState.setValue(LoadState.LOADING);
        RequestManager.getInstance().getApi().fetchCategories().enqueue(new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(ApiResponse response, Object data) {
                // The categories are stored before SUCCESS is set, so observers that react to
                // SUCCESS find the list in place. The cast is unchecked.
                viewModel.categories.setValue((List<Category>) ((ResultData) data).data);
                viewModel.loadState.setValue(LoadState.SUCCESS);
            }

            @Override
            public void onError() {
                viewModel.loadState.setValue(LoadState.ERROR);
            }
        });
        // Returning Unit ends the coroutine at once; the enqueued request goes on by itself.
        return Unit.INSTANCE;
    }
}
