package com.tellavex.android.transfer

import androidx.compose.runtime.snapshots.SnapshotStateList

// Adds the peer key to the selection when checked, removes it when unchecked.
internal class SelectionToggle(
    private val selected: SnapshotStateList<String>,
    private val key: String
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            // Skips the add when already present, so re-checking never puts a duplicate key into
            // the list.
            if (selected.contains(key)) return
            selected.add(key)
        } else selected.remove(key)
    }
}
