/*
 * Renders one received file as a card for a lazy list, picking it from items by the index the list
 * passes in. The card shows the name, the byte count and the sender, then a row of actions: open,
 * then either a save request or a "Saved" label, then delete. Save and delete don't act at once.
 * They write into MutableState holders that the caller shares, and the owning screen reads those
 * holders later to finish the work.
 */
package com.tellavex.android.transfer

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tellavex.android.ui.inboxDeleteLabel
import com.tellavex.session.inbox.ReceivedFile

/**
 * Draws one received-file row; saving goes through a permission request that records the file in
 * pendingSave first, and deleting puts the file in pendingDelete for the screen to confirm.
 */
internal class FileItemContent(
    private val items: List<ReceivedFile>,
    private val controller: TransferController,
    private val savePermLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val pendingSave: MutableState<ReceivedFile?>,
    private val pendingDelete: MutableState<ReceivedFile?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Same bounds rule as any index lookup: the lazy list must be sized from this items list,
        // or items[index] throws.
        val file = items[index]
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(
                    text = file.name,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The size is the raw byte count with no unit scaling, so a 2048-byte file from
                // phoneA reads "2048 bytes · from phoneA".
                Text(
                    text = "${file.size} bytes · from ${file.fromDevice}",
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Open is offered whether or not the file was already saved.
                    TextButton(
                        onClick = { openFileAction(controller, file) },
                    ) { OpenButtonLabel() }
                    // The savedToDownloads flag picks the branch: once it is true, the save
                    // request button is replaced by a static label, so this row offers no second
                    // save.
                    if (file.savedToDownloads) {
                        Text(
                            text = "Saved",
                            modifier = Modifier.padding(top = 14.dp),
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    } else {
                        // The shared pendingSave holder and the launcher are passed through
                        // unchanged, so every row writes into the same holder and a later tap
                        // replaces an earlier one.
                        TextButton(
                            onClick = {
                                requestSavePermissionAction(
                                    file,
                                    controller,
                                    savePermLauncher,
                                    pendingSave,
                                )
                            },
                        ) { RequestSaveButtonLabel() }
                    }
                    // A single shared holder means tapping delete on another row before confirming
                    // replaces the held file, so at most one delete is ever pending.
                    TextButton(onClick = { pendingDelete.value = file }, content = inboxDeleteLabel)
                }
            }
        }
    }
}
