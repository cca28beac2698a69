/*
 * Switches the tryout screen between two states. The activation state is handed to the activity.
 * In the typing state the preview frame and activation prompt are hidden and the activity's
 * previewRunnable is queued on the try box.
 */
package observers;

import androidx.lifecycle.Observer;

import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import databinding.TryoutKeyboardBinding;
import utils.ViewUtils;

/** Shows the preview and the activation prompt, or hides them and focuses the try box. */
public final class PreviewObserver implements Observer<Boolean> {
    public final TryoutKeyboardActivity target;

    public PreviewObserver(TryoutKeyboardActivity target) {
        this.target = target;
    }

    @Override
    public void onChanged(Boolean visible) {
        TryoutKeyboardBinding binding = target.getBinding();
        if (visible) {
            target.showActivateState();
        } else {
            ViewUtils.gone(binding.flPreview);
            ViewUtils.gone(binding.tvActivate);
            // post puts the runnable on the try box's message queue, so it runs after this
            // callback returns rather than inline.
            binding.etKeyboardTry.post(target.previewRunnable);
        }
    }
}
