/*
 * Holds the inbox screen's slot contents as composable lambdas, each drawing one string resource
 * as Text when it is invoked. The ignored RowScope parameter lets the button labels fill slots
 * typed RowScope.() -> Unit, such as Material3 button content.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tellavex.android.R

internal val inboxOpenLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_open),
    )
}

internal val inboxSaveLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_save),
    )
}

/**
 * Reads the error color from MaterialTheme at composition, so it follows whatever theme encloses
 * the call site.
 */
internal val inboxDeleteLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_delete),
        color = MaterialTheme.colorScheme.error,
    )
}

internal val inboxDeleteConfirmLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_delete),
        color = MaterialTheme.colorScheme.error,
    )
}

internal val inboxCancelLabel = @Composable { _: RowScope ->
    Text(
        text = stringResource(id = R.string.inbox_cancel),
    )
}

/**
 * It takes no RowScope, so it fits plain () -> Unit slots such as a dialog title.
 */
internal val inboxDeleteTitle = @Composable {
    Text(
        text = stringResource(id = R.string.inbox_delete_title),
    )
}
