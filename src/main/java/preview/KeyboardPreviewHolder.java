/*
 * Builds the preview keys in code and keeps each theme setting (picture, blur, overlay colour,
 * text colour and alpha, letter case, custom labels, sound) in a field. Each update method stores
 * its value and redraws only the views that value affects, so later updates reuse earlier ones.
 * The four sliders feed the same update methods and then report to the Listener. A slider is
 * silent until its initView runs, and blur shows nothing until setPreviewFlBg has decoded a
 * picture.
 */
package preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ikeyboard.theme.pink.cute.peach.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import effect.TypeMappingUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import service.ServiceManager;
import service.ServiceType;
import setting.SettingService;
import sound.SoundEffects;

/**
 * The keyboard preview of a custom theme (layout diy_keyboard_preview): the background picture with
 * its blur and coloured overlay, the keys with their texts, colour and margins, the key sound, and a
 * panel of sliders that the switch button shows and hides.
 */
public class KeyboardPreviewHolder {
    /**
     * Told when the background shows, a slider (type 0 key spacing, 1 text colour, 2 opacity,
     * 3 blur) moves and the settings key is tapped.
     */
    public interface Listener {
        /**
         * Called from setPreviewFlBg each time a picture decodes, after the picture is drawn and
         * the loading icon hidden.
         */
        void onPreviewReady();

        /**
         * Called after every slider move with that slider's type, just before
         * onPreviewValueChanged.
         */
        void onPreviewProgress(int type);

        /**
         * Comes from the opacity slider as progress / 100 with low meaning progress < 30 (e.g. 25
         * gives 0.25, true). It also comes from updateKeyboardLetterAlpha when notify is set, with
         * low meaning alpha < 0.3.
         */
        void onPreviewAlpha(float alpha, boolean isLowAlpha);

        void onPreviewValueChanged(int value);

        /**
         * Fired by a click on the ⚙ key.
         */
        void onSettingsRequested();
    }

    /** The bottom-left key's loading icon, shown until the background is. */
    public static final class KeyHolder {
        public final ProgressBar loadingIconView;

        KeyHolder(ProgressBar loadingIconView) {
            this.loadingIconView = loadingIconView;
        }
    }

    /** A titled slider of the settings panel; moving it changes the preview. */
    public final class Slider implements SeekBar.OnSeekBarChangeListener {
        private final SeekBar bar;
        private final int type;
        private final int max;

        /**
         * The title and the bar are added to the settings panel right away, so the order in which
         * sliders are constructed sets the panel's order. max is only applied in initSeekBar.
         */
        Slider(int title, int type, int max) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            settings.addView(titleView);
            bar = new SeekBar(context);
            settings.addView(bar);
            this.type = type;
            this.max = max;
        }

        /**
         * Until this runs, the bar keeps SeekBar's default max and has no listener, so moving it
         * changes nothing.
         */
        public void initSeekBar() {
            bar.setMax(max);
            bar.setOnSeekBarChangeListener(this);
        }

        public void initView() {
            initSeekBar();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Type 0 sets the key vertical margin in dp. Type 1 uses progress as an HSV hue at
            // full saturation and value, e.g. 120 gives pure green. Type 2 sets the overlay alpha.
            // Any other type sets blur.
            switch (type) {
                case 0:
                    updateKeyMargin(progress);
                    break;
                case 1:
                    updateKeyboardLetterTextColor(Color.HSVToColor(new float[]{progress, 1f, 1f}));
                    break;
                case 2:
                    // Reuses the stored overlayColor, so only the opacity changes and the colour
                    // set last stays.
                    updateAlpha(overlayColor, progress, 1f);
                    listener.onPreviewAlpha(progress / 100f, progress < 30);
                    break;
                default:
                    updateBlur(progress);
            }
            // fromUser is not checked, so setProgress calls from code report to the listener too.
            listener.onPreviewProgress(type);
            listener.onPreviewValueChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Each letter becomes a key tagged with that letter, and renderLabels falls back to the tag.
     */
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final Context context;
    private final Listener listener;
    private final ImageView background;
    private final View overlay;
    private final LinearLayout settings;
    public final List<TextView> keys = new ArrayList<>();
    public final List<TextView> functionKeys = new ArrayList<>();
    public final TextView space;
    public final List<ViewGroup> leftKeys = new ArrayList<>();
    public final List<ViewGroup> rightKeys = new ArrayList<>();
    public final List<ViewGroup> bottomKeys = new ArrayList<>();
    public final KeyHolder bottomLeftKeyHolder;
    public final Slider newSettingsBottomKeyboard;
    public final Slider newSettingsTextColorKeyboard;
    public final Slider opacityHolder;
    public final Slider blurHolder;
    /**
     * Keeps the decoded original unscaled, so every blur change rescales from the sharp picture
     * and never from an already blurred copy.
     */
    private Bitmap picture;
    private int blur;
    private int overlayColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private float textAlpha = 1f;
    private int labelCase;
    /**
     * An empty set means every letter key shows its own letter.
     */
    private Set<String> keyText = Collections.emptySet();
    /**
     * null means taps play no sound.
     */
    private SoundEffects.Effect sound;

    /**
     * Builds three letter rows and a bottom row. Shift and backspace groups with weight 1.5 flank
     * the third row. The bottom row holds a weight-3 group with ?123, ⚙ and the spinner, then
     * comma, a weight-4 space and period, then an enter group.
     */
    public KeyboardPreviewHolder(ViewGroup root, View switchButton, Listener listener, Function0<Unit> onSwitch) {
        context = root.getContext();
        this.listener = listener;
        background = root.findViewById(R.id.previewBgIV);
        overlay = root.findViewById(R.id.previewOverlay);
        settings = root.findViewById(R.id.previewSettings);
        LinearLayout keyboard = root.findViewById(R.id.previewKeyboard);
        for (int i = 0; i < ROWS.length; i++) {
            LinearLayout row = row(keyboard);
            // Only the third row gets the shift group before its letters and the backspace group
            // after them.
            if (i == 2) {
                group(row, leftKeys, 1.5f, "⇧");
            }
            for (char letter : ROWS[i].toCharArray()) {
                key(row, String.valueOf(letter), 1f, keys).setTag(String.valueOf(letter));
            }
            if (i == 2) {
                group(row, rightKeys, 1.5f, "⌫");
            }
        }
        LinearLayout row = row(keyboard);
        // This group is listed in both leftKeys and bottomKeys.
        ViewGroup left = group(row, leftKeys, 3f, "?123");
        TextView settingsKey = key(left, "⚙", 1f, functionKeys);
        settingsKey.setOnClickListener(v -> listener.onSettingsRequested());
        ProgressBar loading = new ProgressBar(context);
        // The spinner has weight 0, so it stays a fixed 24dp square beside the weighted keys.
        // setPreviewFlBg hides it.
        left.addView(loading, new LinearLayout.LayoutParams(px(24), px(24), 0f));
        bottomLeftKeyHolder = new KeyHolder(loading);
        key(row, ",", 1f, functionKeys);
        // Passing a null list keeps space out of keys and functionKeys, and allKeys adds it
        // separately.
        space = key(row, " ", 4f, null);
        key(row, ".", 1f, functionKeys);
        bottomKeys.add(left);
        bottomKeys.add(group(row, rightKeys, 1.5f, "⏎"));
        keyboard.setOnTouchListener((v, event) -> {
            // Plays the key sound and lets the tap go on to the preview's own parent.
            if (event.getAction() == MotionEvent.ACTION_DOWN && sound != null) {
                sound.play(context);
            }
            return false;
        });
        // In panel order: key margin 0..10 dp, hue 0..360, opacity 0..100 percent, blur 0..10.
        newSettingsBottomKeyboard = new Slider(R.string.diy_key_margin, 0, 10);
        newSettingsTextColorKeyboard = new Slider(R.string.diy_text_color, 1, 360);
        opacityHolder = new Slider(R.string.diy_opacity, 2, 100);
        blurHolder = new Slider(R.string.diy_blur, 3, 10);
        switchButton.setOnClickListener(v -> {
            // onSwitch runs after the visibility flips, so it can read the new state.
            settings.setVisibility(settings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            onSwitch.invoke();
        });
    }

    private int px(float dp) {
        // Converts dp to whole pixels, e.g. 4dp at density 2.75 gives 11.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private LinearLayout row(LinearLayout keyboard) {
        LinearLayout row = new LinearLayout(context);
        keyboard.addView(row);
        return row;
    }

    /**
     * Adds a container with width 0 and the given weight to the row, records it in the side list,
     * and puts its label key inside with weight 1.
     */
    private ViewGroup group(LinearLayout row, List<ViewGroup> side, float weight, String label) {
        LinearLayout group = new LinearLayout(context);
        group.setGravity(Gravity.CENTER_VERTICAL);
        group.setBackgroundColor(0x33000000);
        row.addView(group, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        side.add(group);
        key(group, label, 1f, functionKeys);
        return group;
    }

    private TextView key(ViewGroup parent, String label, float weight, List<TextView> list) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        // Multi-character labels such as ?123 use 14sp, and single characters use 18sp.
        key.setTextSize(label.length() > 1 ? 14 : 18);
        GradientDrawable cap = new GradientDrawable();
        // The reference comparison gives letter keys a brighter cap than the function keys and
        // space.
        cap.setColor(list == keys ? 0x55FFFFFF : 0x33FFFFFF);
        cap.setCornerRadius(px(4));
        key.setBackground(cap);
        // Width 0 with a weight makes keys split the row by weight, e.g. space gets 4 of the
        // bottom row's 11.5 parts.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, px(40), weight);
        params.setMargins(px(2), px(4), px(2), px(4));
        parent.addView(key, params);
        if (list != null) {
            list.add(key);
        }
        return key;
    }

    private List<TextView> allKeys() {
        // Builds a new list on each call, in this order: letters, function keys, space.
        List<TextView> all = new ArrayList<>(keys);
        all.addAll(functionKeys);
        all.add(space);
        return all;
    }

    private void renderText() {
        // textAlpha replaces the alpha of textColor, e.g. 0.5 gives round(127.5) = 128.
        int color = ColorUtils.setAlphaComponent(textColor, Math.round(textAlpha * 255));
        for (TextView key : allKeys()) {
            key.setTextColor(color);
        }
    }

    private void renderLabels() {
        // Walks the set's iterator alongside the letter keys, so the first labels go to q, w, e
        // and so on in the set's iteration order. Once the set runs out, the remaining keys show
        // their tagged letters.
        Iterator<String> custom = keyText.iterator();
        for (TextView key : keys) {
            String label = custom.hasNext() ? custom.next() : (String) key.getTag();
            // Uppercase applies to custom labels too, and toUpperCase uses the default locale.
            key.setText(labelCase == 1 ? label.toUpperCase() : label);
        }
    }

    /** Shows the picture, downscaled by the blur so that the stretched picture looks blurred. */
    private void renderBackground() {
        if (picture != null) {
            // Example: a 1000x600 picture at blur 3 scales by 4 to 250x150, and the view stretches
            // that back up. Math.max keeps at least one pixel, and blur 0 shows the original.
            int scale = blur + 1;
            background.setImageBitmap(scale == 1 ? picture : Bitmap.createScaledBitmap(picture,
                    Math.max(1, picture.getWidth() / scale), Math.max(1, picture.getHeight() / scale), true));
        }
    }

    private static void margins(View view, int horizontal, int vertical) {
        // The cast works because every key's parent is a LinearLayout, whose layout params have
        // margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A negative value leaves that axis as it is, which lets the horizontal and vertical
        // updates stay apart.
        if (horizontal >= 0) {
            params.leftMargin = horizontal;
            params.rightMargin = horizontal;
        }
        if (vertical >= 0) {
            params.topMargin = vertical;
            params.bottomMargin = vertical;
        }
        // Setting the params again is what makes the view lay out with the new margins.
        view.setLayoutParams(params);
    }

    public void setPreviewFlBg(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // decodeStream returns null for data it cannot decode.
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            picture = null;
        }
        // On failure the spinner stays, onPreviewReady is not called, and the image already shown
        // stays on screen.
        if (picture != null) {
            renderBackground();
            bottomLeftKeyHolder.loadingIconView.setVisibility(View.GONE);
            listener.onPreviewReady();
        }
    }

    /** The letter keys' texts in keyboard order; the rest show their letters. */
    public void updateOnlyKeyboardKeyText(Set<String> text) {
        keyText = text;
        renderLabels();
    }

    /**
     * Bold is not stored, so only the keys that exist when this is called are changed.
     */
    public void setFontBold(boolean bold) {
        for (TextView key : allKeys()) {
            key.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public void updateKeyboardLetterTextColor(int color) {
        textColor = color;
        renderText();
    }

    public void updateKeyboardLetterAlpha(float alpha, boolean notify) {
        textAlpha = alpha;
        renderText();
        // With notify false the value is applied without calling the listener. The 0.3 threshold
        // matches the slider's progress < 30.
        if (notify) {
            listener.onPreviewAlpha(alpha, alpha < 0.3f);
        }
    }

    /** Lays the colour over the background at progress (0..100) of maxAlpha. */
    public void updateAlpha(int color, int progress, float maxAlpha) {
        overlayColor = color;
        overlay.setBackgroundColor(color);
        // Example: progress 40 with maxAlpha 0.5 gives an alpha of 0.2.
        overlay.setAlpha(progress / 100f * maxAlpha);
    }

    public void updateBlur(int blur) {
        // Stored even while there is no picture, and applied when setPreviewFlBg decodes one.
        this.blur = blur;
        renderBackground();
    }

    public void updateSound(int sound) {
        // 0 and unknown values give null, which silences the touch handler.
        this.sound = TypeMappingUtils.maybeSoundEffects(sound);
        if (this.sound != null) {
            // The volume is read only here, so a later volume change takes effect only on the next
            // call.
            this.sound.init(((SettingService) ServiceManager.getService(ServiceType.SERVICE_SETTING)).getSoundVolume());
        }
    }

    /** The letters' case: 0 = lower, 1 = upper. */
    public void updateAllKeyLabel(int labelCase) {
        // Any value other than 1 leaves labels as they are given.
        this.labelCase = labelCase;
        renderLabels();
    }

    /** The keys' left and right margins (dp); both: the function keys and space too. */
    public void updateKeyHorizontalMargin(boolean both, int value) {
        // Changes only the left and right margins and leaves top and bottom as they are.
        for (View key : both ? allKeys() : keys) {
            margins(key, px(value), -1);
        }
    }

    public void updateKeyMargin(int value) {
        // Changes only top and bottom, on every key including space, e.g. the slider at 3 gives
        // px(3) above and below each key.
        for (View key : allKeys()) {
            margins(key, -1, px(value));
        }
    }
}
