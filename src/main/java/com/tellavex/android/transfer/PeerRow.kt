/*
 * Draws one discovered peer as a row: its name, host:port, a paired or not-paired label and any
 * send status for its key. Pinned peers also get a selection checkbox, and unpinned peers get a
 * button that starts QR scanning to pair. Clicks go through small callable objects kept with
 * remember, so each recomposition reuses the same instance. The checkbox reads and writes the
 * shared selected list.
 */
package com.tellavex.android.transfer

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.tellavex.transport.NsdDiscovery

@Composable
internal fun ColumnScope.PeerRow(
    pinned: Boolean,
    selected: SnapshotStateList<String>,
    key: String,
    peer: NsdDiscovery.Peer,
    controller: TransferController,
    scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
) {
    Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        if (pinned) {
            // Keyed on key, so if this row is reused for another peer it gets a new toggle bound
            // to that key instead of keeping the old one.
            val toggleSelect = remember(key) { SelectionToggle(selected, key) }
            // Checked state comes from list membership on each recomposition, so changes to
            // selected from any source show here.
            Checkbox(checked = selected.contains(key), onCheckedChange = toggleSelect)
        }
        // The 4dp start padding applies only when a checkbox sits before the text.
        Column(modifier = Modifier.padding(start = if (pinned) 4.dp else 0.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(peer.name, style = MaterialTheme.typography.titleSmall)
            Text("${peer.host}:${peer.port}", style = MaterialTheme.typography.bodySmall)
            Text(
                if (pinned) "Paired" else "Not paired",
                style = MaterialTheme.typography.labelMedium,
                color = if (pinned) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
            )
            // No status line is drawn when sendStatus has no entry for this key.
            controller.sendStatus[key]?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            if (!pinned) {
                // Rebuilt only if a different scanLauncher instance is passed in.
                val launchScanClick = remember(scanLauncher) { ScanClick(scanLauncher) }
                Button(
                    onClick = launchScanClick,
                    modifier = Modifier.padding(top = 8.dp)
                ) { Text("Scan to pair") }
            }
        }
    }
}
