/*
 * Helpers that screens attach to buttons and launchers: connect and send buttons for a Wi-Fi
 * Direct device, row-scoped labels for inbox buttons, and actions that open, save or scan by
 * calling into TransferController. The save action checks the API level to decide between saving
 * at once and first asking for storage permission. In the second case it parks the file in shared
 * state until the permission result arrives.
 */
package com.tellavex.android.transfer

import android.Manifest
import android.net.wifi.p2p.WifiP2pDevice
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.tellavex.android.R
import com.tellavex.android.ui.inboxOpenLabel
import com.tellavex.android.ui.inboxSaveLabel
import com.tellavex.android.ui.wifiDirectConnectLabel
import com.tellavex.session.inbox.ReceivedFile

@Composable
internal fun ConnectButton(device: WifiP2pDevice, controller: TransferController) {
    // Keyed on both arguments, one click object is kept per device and controller, so
    // recomposition reuses the same onClick until either changes.
    val click = remember(device, controller) { ConnectClick(controller, device) }
    OutlinedButton(onClick = click, content = wifiDirectConnectLabel)
}

@Composable
internal fun SendButtonByDevice(device: WifiP2pDevice, controller: TransferController) {
    Button(onClick = { controller.wifiDirect.send(device) }) { Text(stringResource(R.string.wd_transfer)) }
}

@Composable
internal fun RowScope.OpenButtonLabel() = inboxOpenLabel(this)

@Composable
internal fun RowScope.RequestSaveButtonLabel() = inboxSaveLabel(this)

internal fun openFileAction(controller: TransferController, file: ReceivedFile) = controller.open(file)

/** Saves at once where MediaStore needs no permission (API 29+); below that asks for storage first. */
internal fun requestSavePermissionAction(
    file: ReceivedFile,
    controller: TransferController,
    savePermLauncher: ManagedActivityResultLauncher<String, Boolean>,
    pendingSave: MutableState<ReceivedFile?>,
) {
    // Returning the save call's Unit ends the function early, so on API 29+ pendingSave is left
    // untouched and the permission callback has nothing to act on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return controller.saveToDownloads(file)
    // The file waits in pendingSave because the permission result arrives later in the launcher's
    // callback, which reads it and then clears it.
    pendingSave.value = file
    savePermLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

internal fun launchScan(scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>) =
    scanLauncher.launch(ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setBeepEnabled(false))
