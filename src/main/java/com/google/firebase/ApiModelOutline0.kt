/*
 * Holds stateless one-line forwarding functions in a singleton. Each non-empty function makes one
 * platform, Material or java.util call, passes its arguments in the same order and returns that
 * call's result. No function depends on another or on call order.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.media.MediaCodecInfo
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.inspector.InspectionCompanion
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import java.util.Comparator
import java.util.PriorityQueue

// Thin wrappers around platform and Material API calls.
object ApiModelOutline0 {
    /**
     * This function and the two after it take no arguments and have empty bodies, so calling them
     * has no effect.
     */
    fun doNothing() {
    }

    fun noOp() {
    }

    fun emptyStub() {
    }

    /**
     * Returns a new exception without throwing it.
     */
    fun createUninitializedPropertyMapException(): InspectionCompanion.UninitializedPropertyMapException {
        return InspectionCompanion.UninitializedPropertyMapException()
    }

    fun setDefaultFocusHighlightEnabled(view: NavigationBarItemView, enabled: Boolean) {
        view.setDefaultFocusHighlightEnabled(enabled)
    }

    fun setHandwritingDelegatorCallback(bar: SearchBar, callback: Runnable?) {
        bar.setHandwritingDelegatorCallback(callback)
    }

    /**
     * The autofill calls need API 26. The flags are passed through unchanged.
     */
    fun onProvideAutofillStructure(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillStructure(structure, flags)
    }

    /**
     * Nothing is cached here, so each call asks the layout for its id again.
     */
    fun autofillIdOf(layout: TextInputLayout): AutofillId {
        return layout.getAutofillId()
    }

    fun setKeyboardNavigationCluster(layout: AppBarLayout, isCluster: Boolean) {
        layout.setKeyboardNavigationCluster(isCluster)
    }

    /**
     * The color is a packed ARGB Int, passed without conversion.
     */
    fun setOutlineAmbientShadowColor(bar: BottomAppBar, color: Int) {
        bar.setOutlineAmbientShadowColor(color)
    }

    fun setOutlineSpotShadowColor(bar: BottomAppBar, color: Int) {
        bar.setOutlineSpotShadowColor(color)
    }

    fun onProvideAutofillVirtualStructure(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillVirtualStructure(structure, flags)
    }

    /**
     * Offsets go in left, top, right, bottom order, matching the callee's parameters.
     */
    fun setHandwritingBoundsOffsets(bar: SearchBar, left: Float, top: Float, right: Float, bottom: Float) {
        bar.setHandwritingBoundsOffsets(left, top, right, bottom)
    }

    fun createResourcesLoader(): ResourcesLoader {
        return ResourcesLoader()
    }

    /**
     * Width and height are in pixels and frame rate in frames per second, for example (1920, 1080,
     * 30).
     */
    fun createPerformancePoint(width: Int, height: Int, frameRate: Int): MediaCodecInfo.VideoCapabilities.PerformancePoint {
        return MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate)
    }

    /**
     * Because of `in T`, a Comparator<Any> can order a PriorityQueue<String>. The queue's head is
     * the element the comparator ranks smallest.
     */
    fun <T> createPriorityQueue(comparator: Comparator<in T>): PriorityQueue<T> {
        return PriorityQueue(comparator)
    }
}
