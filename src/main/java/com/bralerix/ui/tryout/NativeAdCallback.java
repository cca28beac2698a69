package com.bralerix.ui.tryout;

import adcallback.AdCallback;

/** The tryout's listener on the "native4" ad; it takes the ad service's default callbacks. */
public class NativeAdCallback extends AdCallback {
}
