/*
 * Unregisters the controller's Wi-Fi Direct handling when its DisposableEffect leaves composition
 * or restarts.
 */
package com.tellavex.android.transfer

import androidx.compose.runtime.DisposableEffectResult

private class WifiDirectDisposable(
    private val controller: TransferController,
) : DisposableEffectResult {
    override fun dispose() {
        controller.wifiDirect.unregister()
    }
}
