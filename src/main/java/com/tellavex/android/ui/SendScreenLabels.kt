/*
 * Holds composable label lambdas for the send, verify and by-address controls. Each one reads a
 * single string resource when it is composed, so the text follows the current locale. Most take an
 * ignored RowScope argument, which lets them be passed straight as the content of Compose buttons,
 * whose content slot is RowScope.() -> Unit. The three parameterless ones fit () -> Unit slots
 * such as a dialog title or a text field label. No label holds state, so one instance can be
 * reused in many places.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellavex.android.R

/**
 * Labels with an unused RowScope parameter match RowScope.() -> Unit content slots.
 */
internal val sendClearLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.send_clear),
    )
}

internal val sendAddMoreLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.send_add_more),
    )
}

internal val sendPickFilesLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.send_pick_files),
    )
}

internal val sendByAddressLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.send_by_address),
    )
}

internal val sendRefreshLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.send_refresh),
    )
}

/**
 * The verify labels each resolve their own string, except verifyCancelLabel, which borrows the
 * inbox cancel text.
 */
internal val verifyActionLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.verify_action),
    )
}

internal val verifyScanLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.verify_scan),
    )
}

internal val verifyPairLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.verify_pair),
    )
}

/**
 * Reuses R.string.inbox_cancel, so changing that string also changes this label and the inbox
 * cancel text.
 */
internal val verifyCancelLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_cancel),
    )
}

/**
 * Takes no RowScope, so it fits a dialog title slot rather than button content.
 */
internal val byAddressTitle = @Composable {
    Text(
        text = stringResource(id = R.string.send_by_address_title),
    )
}

/**
 * Parameterless like byAddressTitle, matching a () -> Unit slot rather than row content.
 */
internal val byAddressHostLabel = @Composable {
    Text(
        text = stringResource(id = R.string.send_by_address_host),
    )
}

internal val byAddressGoLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.send_by_address_go),
    )
}

/**
 * Also reads R.string.inbox_cancel, shared with verifyCancelLabel and inboxCancelLabel.
 */
internal val byAddressCancelLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_cancel),
    )
}

/**
 * Parameterless like byAddressHostLabel, so it suits the same kind of slot.
 */
internal val byAddressPortLabel = @Composable {
    Text(
        text = stringResource(id = R.string.send_by_address_port),
    )
}
