/*
 * Supplies the receive screen's stop and start labels as RowScope composable lambdas, each
 * resolving its string resource when composed.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellavex.android.R

internal val receiveStopLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.rec_stop),
    )
}

internal val receiveStartLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.rec_start),
    )
}
