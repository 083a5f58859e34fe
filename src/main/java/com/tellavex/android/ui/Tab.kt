/*
 * Lists the three bottom tabs in declaration order, each with the string resource for its title
 * and its icon.
 */
package com.tellavex.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.graphics.vector.ImageVector
import com.tellavex.android.R

enum class Tab(val titleRes: Int, val icon: ImageVector) {
    Send(R.string.nav_send, Icons.AutoMirrored.Filled.Send),
    Receive(R.string.nav_receive, Icons.Filled.KeyboardArrowDown),
    Inbox(R.string.nav_inbox, Icons.AutoMirrored.Filled.List),
}
