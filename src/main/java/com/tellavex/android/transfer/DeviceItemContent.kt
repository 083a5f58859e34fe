/*
 * Renders one Wi-Fi Direct peer as a card in a lazy list, picking the device from items by the
 * index the list passes in. The card shows the device name and address above a row with a connect
 * button and a send button, and both buttons get the same device and controller. The items
 * reference and the controller are fixed at construction and the class keeps no state of its own.
 */
package com.tellavex.android.transfer

import android.net.wifi.p2p.WifiP2pDevice
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DeviceItemContent(
    private val items: List<WifiP2pDevice>,
    private val controller: TransferController,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items' bounds, or items[index] throws, so the lazy list has to
        // be sized from this same list.
        val device = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            content = {
                Column(
                    modifier = Modifier.padding(12.dp),
                ) {
                    Text(
                        text = device.deviceName,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        text = device.deviceAddress,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Top alignment with 8 dp gaps places the two buttons side by side with their
                    // top edges lined up.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        ConnectButton(
                            device = device,
                            controller = controller,
                        )
                        SendButtonByDevice(
                            device = device,
                            controller = controller,
                        )
                    }
                }
            },
        )
    }
}
