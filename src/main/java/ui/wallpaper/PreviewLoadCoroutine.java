/*
 * Coroutine body that starts a wallpaper apply. It decodes the wallpaper's image file, hands the
 * bitmap and the target flags to ApplyBitmapTask on a new single-thread executor, and returns
 * without waiting. ApplyBitmapTask then sets the wallpaper and reports back on the main thread.
 */
package ui.wallpaper;

import android.graphics.BitmapFactory;

import com.bralerix.data.model.wallpaper.Wallpaper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import tasks.ApplyBitmapTask;

/** For a wallpaper without an image url: decodes the wallpaper's own image file and applies it off the main thread. */
public final class PreviewLoadCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final Wallpaper wallpaper;
    private final WallpaperSetAsFragment fragment;
    /**
     * Which screens to set: 1 for home, 2 for lock, null for both, as ApplyBitmapTask reads it.
     */
    private final Integer flags;

    public PreviewLoadCoroutine(Wallpaper wallpaper, WallpaperSetAsFragment fragment, Integer flags, Continuation completion) {
        super(2, completion);
        this.wallpaper = wallpaper;
        this.fragment = fragment;
        this.flags = flags;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The scope value is not needed; the fields carry all the state.
        return new PreviewLoadCoroutine(wallpaper, fragment, flags, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((PreviewLoadCoroutine) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // decodeFile runs here on the coroutine's thread, and only the wallpaper call moves to the
        // executor. A file that can't be decoded yields a null bitmap.
        executor.submit(new ApplyBitmapTask(fragment, BitmapFactory.decodeFile(wallpaper.getContent().path), flags));
        // shutdown lets the submitted task finish and then ends the thread, so each call's
        // executor ends after its one task.
        executor.shutdown();
        return Unit.INSTANCE;
    }
}
