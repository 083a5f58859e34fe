/*
 * Defines the settings screen's labels and titles as composable lambdas that each render one
 * string resource. The RowScope ones suit button content slots, while the two titles take no
 * parameter.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellavex.android.R

internal val settingsReplayLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.set_replay),
    )
}

internal val appLanguageTitle = @Composable {
    Text(
        text = stringResource(id = R.string.set_app_language),
    )
}

internal val languageCloseLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.set_close),
    )
}

/**
 * Shares set_close with languageCloseLabel, so changing that string changes both.
 */
internal val themeCloseLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.set_close),
    )
}

internal val themeTitle = @Composable {
    Text(
        text = stringResource(id = R.string.set_theme),
    )
}
