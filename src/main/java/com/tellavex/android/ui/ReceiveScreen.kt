/*
 * Shows either a paused view with a start button or, while receiving, a pairing QR, the
 * verification code, the address senders can type and a stop button, followed by the latest status
 * line. Which view appears depends on controller.receiving, which startReceiving sets and
 * stopReceiving clears.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.tellavex.android.R
import com.tellavex.android.transfer.TransferController

@Composable
fun ReceiveScreen(controller: TransferController) {
    val me = controller.receiving.value
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (me == null) {
            Text(stringResource(R.string.rec_paused_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.rec_paused_body))
            Button(onClick = controller::startReceiving, content = receiveStartLabel)
        } else {
            Text(stringResource(R.string.rec_pair_title), style = MaterialTheme.typography.titleMedium)
            // Keyed on the peer, the 512 by 512 bitmap is encoded once per receiving session
            // rather than on every recomposition. pairingQr is called only in this branch, where
            // receiving is non-null as it requires.
            val qr = remember(me) { BarcodeEncoder().encodeBitmap(controller.pairingQr(), BarcodeFormat.QR_CODE, 512, 512).asImageBitmap() }
            Image(qr, stringResource(R.string.rec_qr_desc), Modifier.size(240.dp))
            Text(stringResource(R.string.rec_pair_body, controller.identity.code))
            Text(stringResource(R.string.rec_reachable_title, "${me.host}:${me.port}"))
            Button(onClick = controller::stopReceiving, content = receiveStopLabel)
        }
        Text(controller.status.value)
    }
}
