/*
 * Steps through a fixed set of pages, each with a title and body, using back, skip and next
 * buttons. onDone is called from skip or from the last page's button. The current page index is
 * the only state.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tellavex.android.R
import com.tellavex.android.transfer.TransferController

/**
 * Each pair maps a title resource to a body resource; adding a pair adds a page, and lastIndex
 * grows with it.
 */
private val pages = listOf(
    R.string.app_name to R.string.ob_welcome_body,
    R.string.ob_how_title to R.string.ob_how_body,
    R.string.ob_perms_title to R.string.ob_perms_body,
)

@Composable
fun OnboardingFlow(controller: TransferController, onDone: () -> Unit) {
    // rememberSaveable keeps the current page across configuration changes such as rotation.
    var page by rememberSaveable { mutableIntStateOf(0) }
    // With three pages, page 2 is the last, so next becomes get started and skip disappears.
    val last = page == pages.lastIndex
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(pages[page].first), style = MaterialTheme.typography.headlineMedium)
            Text(stringResource(pages[page].second), style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.weight(1f))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Back appears only after the first page, so page never drops below 0.
                if (page > 0) TextButton(onClick = { page-- }, content = onboardingBackLabel)
                Spacer(Modifier.weight(1f))
                if (!last) TextButton(onClick = onDone, content = onboardingSkipLabel)
                // Next increments only when the page is not the last, so page never passes
                // lastIndex.
                Button(onClick = { if (last) onDone() else page++ }, content = if (last) onboardingGetStartedLabel else onboardingNextLabel)
            }
        }
    }
}
