/*
 * Lists received files under a status line, and holds the storage-permission launcher and the
 * delete confirmation that the rows trigger. FileItemContent builds the rows from shared state.
 * pendingSave holds a file waiting for permission, and deleting holds the file whose confirmation
 * dialog is open.
 */
package com.tellavex.android.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tellavex.android.R
import com.tellavex.android.transfer.FileItemContent
import com.tellavex.android.transfer.FileItemContentTypeLookup
import com.tellavex.android.transfer.FileItemKeyLookup
import com.tellavex.android.transfer.NoContentType
import com.tellavex.android.transfer.TransferController
import com.tellavex.session.inbox.ReceivedFile

@Composable
fun InboxScreen(controller: TransferController) {
    // Reading received.value here subscribes the screen, so each reassignment by the controller
    // redraws the list.
    val files = controller.received.value
    val pendingSave = remember { mutableStateOf<ReceivedFile?>(null) }
    val deleting: MutableState<ReceivedFile?> = remember { mutableStateOf(null) }
    // If permission is granted the parked file is saved; if denied, a message is shown. Either way
    // pendingSave is cleared, so a later result cannot reuse the file.
    val savePermLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        pendingSave.value?.let { if (granted) controller.saveToDownloads(it) else controller.status.value = controller.string(R.string.inbox_perm_msg) }
        pendingSave.value = null
    }
    val row = FileItemContent(files, controller, savePermLauncher, pendingSave, deleting)
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { Text(controller.status.value) }
        if (files.isEmpty()) item { Text(stringResource(R.string.inbox_empty)) }
        // The key lookup is built from ReceivedFile::id and the current list, and each row is
        // drawn by the row content built above.
        items(
            count = files.size,
            key = FileItemKeyLookup(ReceivedFile::id, files),
            contentType = FileItemContentTypeLookup(NoContentType, files),
            itemContent = { row(this, it) },
        )
    }
    // The dialog shows only while deleting holds a file; the early return skips it otherwise.
    val file = deleting.value ?: return
    // The message differs when the file was already saved to Downloads. Confirming deletes the
    // file and clears deleting; dismissing only clears it.
    AlertDialog(
        onDismissRequest = { deleting.value = null },
        title = inboxDeleteTitle,
        text = { Text(stringResource(if (file.savedToDownloads) R.string.inbox_delete_msg_saved else R.string.inbox_delete_msg_plain, file.name)) },
        confirmButton = { TextButton(onClick = { controller.delete(file); deleting.value = null }, content = inboxDeleteConfirmLabel) },
        dismissButton = { TextButton(onClick = { deleting.value = null }, content = inboxCancelLabel) },
    )
}
