/*
 * Builds the sending side: the picked files, buttons to send, send by address and refresh, and a
 * card for each discovered peer, followed by the Wi-Fi Direct section. Each peer card holds a
 * pairing row and, when the peer is unpaired, a verify action. Discovery runs while the screen is
 * in composition and stops when it leaves. Two dialogs use local state: verifying holds the peer
 * being paired by code or QR, and byAddress opens host and port entry. Scan results go to pairByQr
 * together with the peer under verification.
 */
package com.tellavex.android.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.journeyapps.barcodescanner.ScanContract
import com.tellavex.android.R
import com.tellavex.android.transfer.PeerRow
import com.tellavex.android.transfer.TransferController
import com.tellavex.android.transfer.launchScan
import com.tellavex.transport.NsdDiscovery

@Composable
fun SendScreen(controller: TransferController) {
    // A cancelled picker returns an empty list, which adds nothing.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { controller.addFiles(it) }
    var verifying by remember { mutableStateOf<NsdDiscovery.Peer?>(null) }
    var byAddress by remember { mutableStateOf(false) }
    // A cancelled scan has null contents and pairs nothing; verifying is cleared either way, which
    // also closes the verify dialog.
    val scan = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { controller.pairByQr(it, verifying) }
        verifying = null
    }
    // Keyed on controller, discovery starts when the screen enters composition and stops in
    // onDispose when the screen leaves.
    DisposableEffect(controller) {
        controller.nsd.discover()
        onDispose { controller.nsd.stopDiscovery() }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.send_files_title), style = MaterialTheme.typography.titleMedium)
        // The size is the value addFiles read, or 0 when the provider gave none.
        controller.outgoing.forEach { Text("${it.name} · ${it.size} bytes") }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val none = controller.outgoing.isEmpty()
            OutlinedButton(onClick = { pick.launch("*/*") }, content = if (none) sendPickFilesLabel else sendAddMoreLabel)
            if (!none) TextButton(onClick = controller.outgoing::clear, content = sendClearLabel)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // send checks for picked files and a paired, selected target itself, and reports any
            // problem through status.
            Button(onClick = controller::send) { Text(stringResource(R.string.send_send_files)) }
            OutlinedButton(onClick = { byAddress = true }, content = sendByAddressLabel)
            TextButton(onClick = controller::refreshPeers, content = sendRefreshLabel)
        }
        Text(controller.status.value)
        if (controller.peers.isEmpty()) Text(stringResource(R.string.send_looking))
        controller.peers.forEach { peer ->
            val pinned = peer.key in controller.paired
            Card(Modifier.fillMaxWidth()) {
                // pinned is true when the peer's key is paired; the verify button below appears
                // only for unpinned peers.
                PeerRow(pinned, controller.selected, peer.key, peer, controller, scan)
                if (!pinned) TextButton(onClick = { verifying = peer }, modifier = Modifier.padding(start = 4.dp), content = verifyActionLabel)
            }
        }
        WifiDirectSection(controller)
    }
    verifying?.let { peer ->
        var code by remember(peer) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { verifying = null },
            title = { Text(stringResource(R.string.verify_title, peer.name)) },
            text = {
                Column {
                    OutlinedTextField(code, { code = it }, label = { Text(stringResource(R.string.verify_code_label)) },
                        placeholder = { Text(stringResource(R.string.verify_hint)) }, singleLine = true)
                    // Scanning from here leaves verifying set, so the scanned QR is checked
                    // against this peer.
                    TextButton(onClick = { launchScan(scan) }, content = verifyScanLabel)
                }
            },
            confirmButton = { TextButton(onClick = { controller.pairByCode(peer, code); verifying = null }, content = verifyPairLabel) },
            dismissButton = { TextButton(onClick = { verifying = null }, content = verifyCancelLabel) },
        )
    }
    if (byAddress) {
        // Host and port are remembered only while the dialog is in composition, so closing it
        // drops them and it reopens empty.
        var host by remember { mutableStateOf("") }
        var port by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { byAddress = false },
            title = byAddressTitle,
            text = {
                Column {
                    OutlinedTextField(host, { host = it }, label = byAddressHostLabel, singleLine = true)
                    // The number keyboard is only a hint; sendToAddress still validates the port.
                    OutlinedTextField(port, { port = it }, label = byAddressPortLabel, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                }
            },
            confirmButton = { TextButton(onClick = { controller.sendToAddress(host, port); byAddress = false }, content = byAddressGoLabel) },
            dismissButton = { TextButton(onClick = { byAddress = false }, content = byAddressCancelLabel) },
        )
    }
}
