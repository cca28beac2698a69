/*
 * Runs the last screen of the custom keyboard theme flow: a live keyboard preview, a native ad, an
 * apply button and a rewarded-ad unlock. onCreate wires the click listeners, adjusts the preview's
 * key margins, ties each preview setting in DiyThemeSaveViewModel to the holder and starts the
 * ads. A rewarded ad's callback saves the custom theme through ThemeManager, applies its sound and
 * sets the screen event to APPLY. Apply adds the saved theme, or opens SetupKeyboardActivity when
 * keyboard setup is still needed. Close and back both delete the background file before finishing.
 */
package com.bralerix.themecreator

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import ad.AdManager

import adcallback.AdCallback

import base.BindingActivity

import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.ikeyboard.theme.pink.cute.peach.R
import com.bralerix.event.app.EventAgent
import com.bralerix.plugin.manager.App

import databinding.ActivityDiyThemeSaveBinding

import diysave.DiyThemeSaveState
import diysave.DiyThemeSaveViewModel

import diyutil.ImageUtil
import app.error.NetworkErrorObserver

import effect.TypeMappingUtils

import factory.IntentViewModelFactory

import navigation.SettingsHelper

import tracker.TrackUtils
import ui.observer.ScreenEventObserver

import permission.PermissionUtils

import preview.KeyboardPreviewHolder

import service.ServiceManager
import service.ServiceType

import setting.SettingService

import sound.SoundEffects

import themes.ThemeManager

import util.KeyboardUtils
import utils.ViewUtils

/**
 * Acts as its own click listener and as the preview holder's listener, so preview callbacks and
 * button clicks all land here.
 */
class DiyThemeSaveActivity : BindingActivity<ActivityDiyThemeSaveBinding>(),
    View.OnClickListener,
    KeyboardPreviewHolder.Listener {

    /**
     * Assigned in onCreate before any observer is registered, because every observer writes
     * through it and reading a lateinit early throws.
     */
    lateinit var mPreviewHolder: KeyboardPreviewHolder

    /**
     * The factory is given the launching Intent, so the view model's starting state comes from
     * that Intent.
     */
    val viewModel by viewModels<DiyThemeSaveViewModel> { IntentViewModelFactory(intent) }

    /**
     * The result callback is empty, so coming back from keyboard setup changes nothing on this
     * screen.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }


    override fun createBinding(): ActivityDiyThemeSaveBinding {
        return ActivityDiyThemeSaveBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String {
        return "DiyThemeSaveActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivDiyThemeSaveClose.setOnClickListener(this)
        binding.tvDiyThemeSaveApply.setOnClickListener(this)
        binding.bgAdView.setOnClickListener(this)
        binding.themePreviewLayout.setOnClickListener(this)
        binding.tvAdUnlock.setOnClickListener(this)
        // This activity is the holder's listener, and the trailing lambda is a no-op.
        mPreviewHolder =
            KeyboardPreviewHolder(
                binding.themePreview.root as ViewGroup,
                binding.fabKeyboardPreviewSwitch,
                this,
                { }
            )
        mPreviewHolder.apply {
            bottomLeftKeyHolder.loadingIconView.visibility = View.GONE
            newSettingsBottomKeyboard.initSeekBar()
            newSettingsTextColorKeyboard.initSeekBar()
            opacityHolder.initView()
            blurHolder.initView()
            // Inner keys get this margin on both sides, and edge rows get twice it on their outer
            // side only; with a 4px margin, a left-column key gets leftMargin 8px.
            val margin =
                this@DiyThemeSaveActivity.resources.getDimensionPixelSize(R.dimen.custom_keyboard_key_margin)
            keys.forEach {
                val layoutParams = it.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = margin
                    layoutParams.rightMargin = margin
                }
                // The params are set back on the view so Android lays it out again with the new
                // margins.
                it.layoutParams = layoutParams
            }
            functionKeys.forEach {
                it.setBackgroundColor(Color.TRANSPARENT)
                val layoutParams = it.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = margin
                    layoutParams.rightMargin = margin
                }
                it.layoutParams = layoutParams
            }
            space.apply {
                val layoutParams = this.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = margin
                    layoutParams.rightMargin = margin
                }
                this.layoutParams = layoutParams
            }
            leftKeys.forEach { viewGroup ->
                viewGroup.setBackgroundColor(Color.TRANSPARENT)
                val layoutParams = viewGroup.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = margin * 2
                }
                viewGroup.layoutParams = layoutParams
            }
            rightKeys.forEach { viewGroup ->
                viewGroup.setBackgroundColor(Color.TRANSPARENT)
                val layoutParams = viewGroup.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.rightMargin = margin * 2
                }
                viewGroup.layoutParams = layoutParams
            }
            bottomKeys.forEach { viewGroup ->
                viewGroup.setBackgroundColor(Color.TRANSPARENT)
                val layoutParams = viewGroup.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = margin * 2
                }
                viewGroup.layoutParams = layoutParams
            }
        }
        // From here each LiveData drives one preview setter, so the preview follows whatever the
        // view model posts.
        viewModel.error.observe(this, NetworkErrorObserver.INSTANCE)
        viewModel.screenEvent.observe(this, ScreenEventObserver(this, 1))
        viewModel.previewBg.observe(this) {
            // A null or empty background is skipped, which keeps the current preview background.
            if (!it.isNullOrEmpty()) {
                mPreviewHolder.setPreviewFlBg(it)
            }
        }
        viewModel.previewKeyText.observe(this) {
            // Null values fall back to an empty set here, to color 0 and alpha 0f below, and to 0
            // for blur, sound and margins.
            mPreviewHolder.updateOnlyKeyboardKeyText(it ?: emptySet())
        }

        viewModel.fontBold.observe(this) {
            mPreviewHolder.setFontBold(it)
        }

        viewModel.previewKeyTextColor.observe(this) {
            mPreviewHolder.updateKeyboardLetterTextColor(it ?: 0)
        }

        viewModel.previewKeyTextAlpha.observe(this) {
            mPreviewHolder.updateKeyboardLetterAlpha(it ?: 0f, false)
        }

        viewModel.previewOpacity.observe(this) {
            // A null color or progress inside the opacity value is treated as 0, and the last
            // argument is fixed at 1f.
            mPreviewHolder.updateAlpha(it.color ?: 0, it.progress ?: 0, 1f)
        }
        viewModel.previewBlur.observe(this) {
            mPreviewHolder.updateBlur(it ?: 0)
        }
        viewModel.previewSound.observe(this) {
            mPreviewHolder.updateSound(it ?: 0)
        }

        viewModel.keyLabelInt.observe(this) {
            mPreviewHolder.updateAllKeyLabel(it)
        }

        // The pair is destructured into a margin and a flag; a null flag counts as false, so only
        // the one-side margin update runs.
        viewModel.previewXMarginBoth.observe(this) { (value, both) ->
            mPreviewHolder.updateKeyHorizontalMargin(both == true, value ?: 0)
        }
        viewModel.previewYMargin.observe(this) {
            mPreviewHolder.updateKeyMargin(it ?: 0)
        }

        //load ad
        val adContainer = binding.adContainer
        // Shows a native ad now, then loads "native3" again for later use; a splash ad is shown
        // only if one is already cached.
        AdManager.showNativeAd(adContainer, "native3", null, this)
        AdManager.loadAd(this, "native3", null)
        val splashAd = AdManager.getAd("splash")
        splashAd?.show(this)
        // The rewarded ad is preloaded and the listener attached here, and onDestroy detaches it.
        AdManager.loadAd(this, "general_rewarded", null)
        AdManager.getAd("general_rewarded")?.addListener(adListener)
        TrackUtils.INSTANCE.trackEvent("diy_finish_page", "show", KeyboardUtils.createEventParams(App.getContext()))
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so the shared ad object keeps no callback into a
        // destroyed activity.
        AdManager.getAd("general_rewarded")?.removeListener(adListener)
        super.onDestroy()
    }

    override fun onPreviewReady() {
        // DO NOTHING
    }

    override fun onPreviewProgress(type: Int) {
        // DO NOTHING
    }

    override fun onPreviewAlpha(alpha: Float, isLowAlpha: Boolean) {
        // DO NOTHING
    }

    override fun onPreviewValueChanged(value: Int) {
        // DO NOTHING
    }

    override fun onSettingsRequested() {
        SettingsHelper.open(this)
    }

    override fun onBackPressed() {
        // Back does the same as the close button: the background file is deleted before leaving.
        viewModel.deleteBgFile()
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_diy_theme_save_close -> {
                viewModel.deleteBgFile()
                finish()
            }
            R.id.tv_diy_theme_save_apply -> {
                // With the keyboard ready, the theme is added only when viewModel.theme is
                // non-null; onRewarded assigns it from ThemeManager.save.
                if (!PermissionUtils.needsKeyboardSetup(this)) {
                    viewModel.theme?.run {
                        ThemeManager.getInstance().addTheme(this)
                        viewModel.saveFinished.value = true
                    }
                    TrackUtils.INSTANCE.trackEvent("diy_finish_page", "apply_click", KeyboardUtils.createEventParams(App.getContext()))
                } else {
                    // Without keyboard setup, nothing is applied here; the setup screen opens
                    // instead with a bundle that tags its source as "diy".
                    val bundle = Bundle(3).apply {
                        putString("name", "diy")
                        putString("key", "diy")
                        putString("source", "diy")
                    }
                    val intent =
                        Intent(this@DiyThemeSaveActivity, SetupKeyboardActivity::class.java)
                    intent.putExtra("extra_bundle", bundle)
                    KeyboardUtils.launch(
                        resultLauncher,
                        intent
                    )
                }
            }
            // The unlock text, the ad background and the preview all lead to the same unlock path.
            R.id.tvAdUnlock, R.id.bgAdView, R.id.theme_preview_layout -> {
                onUnlockClicked()
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Rewarded-ad callbacks: a completed reward saves the theme, and a finished load refreshes the
     * unlock button.
     */
    private val adListener = object : AdCallback() {
        override fun onRewarded(oid: String) {
            super.onRewarded(oid)
            val theme = viewModel.customTheme
            if (theme != null) {
                // Sound settings change only if the theme has a sound; a sound that maps to no
                // effect turns keyboard sound off and clears the player.
                if (theme.sound != null) {
                    val sound = TypeMappingUtils.maybeSoundEffects(theme.sound)
                    val settings = ServiceManager.getService(ServiceType.SERVICE_SETTING) as SettingService
                    if (null != sound) {
                        sound.init(settings.getSoundVolume())
                        SoundEffects.getInstance().Sound(sound)
                        settings.setSoundEnabled(true)
                    } else {
                        SoundEffects.getInstance().Sound(null)
                        settings.setSoundEnabled(false)
                    }
                }
                val themeManager = ThemeManager.getInstance()
                // The stored theme that save returns is kept on the view model, which is what the
                // Apply branch later adds.
                viewModel.theme = themeManager.save(theme)
                themeManager.unFlag()
                themeManager.themeCache.changeLocalTheme()
                theme.isSaved = true
                App.getInstance()
                val extra = EventAgent.Extra()
                // When ImageUtil has no background URL, the event reports "own_pic".
                extra.bundle.putString("url", ImageUtil.backgroundUrl ?: "own_pic")
                EventAgent.logEvent("theme_customized_save", "success", "item", extra)
                val buttonEffectResource = theme.buttonEffect
                if (buttonEffectResource != null && buttonEffectResource.type != 0) {
                    val id = buttonEffectResource.id
                    val bundle = Bundle().apply {
                        putString("pkgName", App.getContext().packageName)
                        putString("themeVersion", "20180126")
                        putString("button_effect_id", id.toString())
                    }
                }
            }
            // The screen moves to APPLY even when customTheme is null, so a reward always unlocks
            // the apply state.
            viewModel.mutableScreenEvent.value = DiyThemeSaveState.APPLY
        }

        override fun onAdLoaded(oid: String) {
            // Called when an ad finishes loading, so the spinner set by refreshAdState gives way
            // to the unlock text.
            refreshAdState()
        }
    }

    /**
     * Does nothing unless the screen event is PURCHASE, and returns before tracking when it is
     * null or any other state.
     */
    fun onUnlockClicked() {
        val state = viewModel.screenEvent.value ?: return
        if (state != DiyThemeSaveState.PURCHASE) return
        when {
            // A loaded ad is shown at once; otherwise a load starts and refreshAdState shows the
            // spinner until onAdLoaded runs.
            AdManager.getAd("general_rewarded")?.isLoaded(null) == true -> {
                AdManager.getAd("general_rewarded")?.show(this)
            }
            else -> {
                AdManager.loadAd(this, "general_rewarded", null)
                refreshAdState()
            }
        }
        TrackUtils.INSTANCE.trackEvent("diy_finish_page", "unlock_click", KeyboardUtils.createEventParams(App.getContext()))
    }

    fun refreshAdState() {
        // Skipped while finishing, because an ad callback can still arrive as the activity closes.
        if (isFinishing) return
        // The ad background stays visible in both cases; only the unlock text and the loading
        // spinner trade places, depending on whether the rewarded ad is still loading.
        if (AdManager.getAd("general_rewarded")?.isLoading(null) == true) {
            ViewUtils.gone(binding.tvAdUnlock)
            ViewUtils.visible(binding.bgAdView)
            ViewUtils.visible(binding.loadingIV)
        } else {
            ViewUtils.gone(binding.loadingIV)
            ViewUtils.visible(binding.bgAdView)
            ViewUtils.visible(binding.tvAdUnlock)
        }
    }

    companion object {
        @JvmField
        val initState = 0
    }
}
