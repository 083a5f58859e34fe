/*
 * Provides the onboarding flow's navigation button labels as composable lambdas that take an
 * unused RowScope, so each can go where a RowScope.() -> Unit content slot is expected. The string
 * is looked up each time the lambda composes, following the current resources.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellavex.android.R

internal val onboardingBackLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.ob_back),
    )
}

internal val onboardingSkipLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.ob_skip),
    )
}

internal val onboardingNextLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.ob_next),
    )
}

internal val onboardingGetStartedLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.ob_get_started),
    )
}
