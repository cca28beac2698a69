/*
 * Coroutine body that copies the view model's titleList rows into the activity's theme adapter and
 * refreshes the list. It has no suspension point, so invokeSuspend runs to the end at once and
 * returns Unit.
 */
package tryoutkeyboard;

import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Puts the rows of the view model's titleList into the screen's list. */
public final class TitleLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final TryoutKeyboardActivity activity;

    public TitleLoader(TryoutKeyboardActivity activity, Continuation completion) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The value (the scope) is not needed; the activity field carries all the state.
        return new TitleLoader(activity, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((TitleLoader) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ArrayList rows = activity.getViewModel().titleList.getValue();
        // While titleList is still unset, nothing changes.
        if (rows != null) {
            // Rows are added after the items the adapter already holds.
            activity.themeAdapter.items.addAll(rows);
            activity.themeAdapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
