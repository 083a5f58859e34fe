/*
 * Holds the Wi-Fi Direct section's find, connect and disconnect labels as composable lambdas over
 * an unused RowScope, each drawing one string resource. They keep no state and can be reused
 * across buttons.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellavex.android.R

internal val wifiDirectFindLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.wd_find),
    )
}

internal val wifiDirectDisconnectLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.wd_disconnect),
    )
}

internal val wifiDirectConnectLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.wd_connect),
    )
}
