/*
 * Shows the Wi-Fi Direct controls and the peers found so far, all read from controller.wifiDirect.
 * Find first goes through a runtime permission request and calls wifi.find() only once the
 * permission is granted. A refusal is written into wifi.state, so the status line explains it.
 * Receiving and disconnecting call wifi directly, and DeviceItemContent draws each device row.
 */
package com.tellavex.android.ui

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tellavex.android.R
import com.tellavex.android.transfer.DeviceItemContent
import com.tellavex.android.transfer.ItemContentTypeLookup
import com.tellavex.android.transfer.ItemKeyLookup
import com.tellavex.android.transfer.NoContentType
import com.tellavex.android.transfer.TransferController
import com.tellavex.android.transfer.armReceiveLabel

@Composable
fun WifiDirectSection(controller: TransferController) {
    val wifi = controller.wifiDirect
    // API 33 and later gate nearby Wi-Fi discovery on NEARBY_WIFI_DEVICES, and older releases use
    // fine location instead.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.NEARBY_WIFI_DEVICES else Manifest.permission.ACCESS_FINE_LOCATION
    // The callback runs on every launch, even when the permission was already granted, so each
    // press of Find repeats the search.
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) wifi.find() else wifi.state.value = controller.string(R.string.wd_perm_msg)
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.wd_title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.wd_state, wifi.state.value))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { ask.launch(permission) }, content = wifiDirectFindLabel)
            OutlinedButton(onClick = wifi::armReceive, content = armReceiveLabel)
            // Disconnect appears only while wifi.connection holds a value.
            if (wifi.connection.value != null) OutlinedButton(onClick = wifi::disconnect, content = wifiDirectDisconnectLabel)
        }
        // A snapshot list, so the count, keys and rows all come from the same contents during this
        // composition.
        val devices = wifi.devices.toList()
        val row = DeviceItemContent(devices, controller)
        LazyColumn(Modifier.heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys are device addresses. LazyColumn needs keys to be unique, so one device must
            // not appear twice in wifi.devices.
            items(
                count = devices.size,
                key = ItemKeyLookup({ it.deviceAddress }, devices),
                contentType = ItemContentTypeLookup(NoContentType, devices),
                itemContent = { row(this, it) },
            )
        }
    }
}
