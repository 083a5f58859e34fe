package com.tellavex.android.transfer

import androidx.activity.compose.ManagedActivityResultLauncher
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

// Launches QR scanning to pair with a peer.
internal class ScanClick(
    private val scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>
) : () -> Unit {
    /**
     * Each click starts a new scan through the launcher; the result goes to the launcher's own
     * callback.
     */
    override fun invoke() = launchScan(scanLauncher)
}
