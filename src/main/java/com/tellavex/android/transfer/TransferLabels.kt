/*
 * Fixed English captions for the transfer screen, each held as a composable lambda whose receiver
 * type decides where it fits. The RowScope ones match the content slot of Material 3 buttons, and
 * the LazyItemScope ones match a lazy list item block.
 */
package com.tellavex.android.transfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Top-level vals hold one lambda instance each, so callers pass the same object on every
 * recomposition.
 */
internal val startReceivingLabel: @Composable (RowScope.() -> Unit) = { Text("Start receiving") }

internal val discoverLabel: @Composable (RowScope.() -> Unit) = { Text("Discover") }

internal val pickFilesLabel: @Composable (RowScope.() -> Unit) = { Text("Pick files to send") }

/**
 * Uses the theme's titleMedium style, so the header follows MaterialTheme typography rather than a
 * fixed size.
 */
internal val receivedHeader: @Composable (LazyItemScope.() -> Unit) = {
    Text("Received", style = MaterialTheme.typography.titleMedium)
}

/**
 * The bodySmall style sets this empty-list note in smaller theme text than the titleMedium header.
 */
internal val nothingReceivedText: @Composable (LazyItemScope.() -> Unit) = {
    Text("Nothing received yet.", style = MaterialTheme.typography.bodySmall)
}

internal val openLabel: @Composable (RowScope.() -> Unit) = { Text("Open") }

internal val saveToDownloadsLabel: @Composable (RowScope.() -> Unit) = { Text("Save to Downloads") }

internal val pairScanLabel: @Composable (RowScope.() -> Unit) = { Text("Pair (scan QR)") }

internal val discoverWifiDirectLabel: @Composable (RowScope.() -> Unit) = { Text("Discover Wi-Fi Direct") }

internal val disconnectLabel: @Composable (RowScope.() -> Unit) = { Text("Disconnect") }

internal val armReceiveLabel: @Composable (RowScope.() -> Unit) = { Text("Arm receive") }

internal val connectLabel: @Composable (RowScope.() -> Unit) = { Text("Connect") }
