/*
 * Root composable that shows onboarding until it is finished, then the main scaffold with a
 * settings toggle in the top bar, tab navigation in the bottom bar, and a content area picked from
 * settings or the selected tab. The selected tab and the settings flag are kept with
 * rememberSaveable, so they survive configuration changes. The same controller is handed to every
 * screen.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.tellavex.android.R
import com.tellavex.android.transfer.TransferController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TellaVexApp(controller: TransferController) {
    // Reading the state's value recomposes this function when it changes, and the early return
    // skips the Wi-Fi Direct effect below, so registration starts only after onboarding is
    // finished.
    if (controller.showOnboarding.value) {
        OnboardingFlow(controller) { controller.finishOnboarding() }
        return
    }
    // Keyed on Unit, so register runs once when this point enters composition and unregister runs
    // when it leaves, for example when the activity is destroyed.
    DisposableEffect(Unit) {
        controller.wifiDirect.register()
        onDispose { controller.wifiDirect.unregister() }
    }
    // The tab is saved as its ordinal Int and mapped back through Tab.entries, so reordering the
    // enum changes which tab a saved index restores.
    var tabIndex by rememberSaveable { mutableIntStateOf(0) }
    val currentTab = Tab.entries[tabIndex]
    val showSettings = rememberSaveable { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (showSettings.value) stringResource(R.string.settings_title)
                        else "TellaVex · ${stringResource(currentTab.titleRes)}",
                    )
                },
                actions = {
                    IconButton(onClick = { showSettings.value = !showSettings.value }) {
                        // One button both opens and closes settings, and its icon shows Close
                        // while settings are open.
                        if (showSettings.value) {
                            Icon(Icons.Filled.Close, stringResource(R.string.settings_title))
                        } else {
                            Icon(Icons.Filled.Settings, stringResource(R.string.settings_title))
                        }
                    }
                },
            )
        },
        bottomBar = {
            if (!showSettings.value) {
                // The bar is hidden while settings are shown, but tabIndex is kept, so closing
                // settings returns to the same tab.
                NavigationBar {
                    Tab.entries.forEach { tab ->
                        NavigationBarItem(
                            selected = currentTab == tab,
                            onClick = { tabIndex = tab.ordinal },
                            icon = { Icon(tab.icon, stringResource(tab.titleRes)) },
                            label = { Text(stringResource(tab.titleRes)) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Settings is checked first, so it overrides the tab, and any tab not matched above
            // falls through to the inbox.
            when {
                showSettings.value -> SettingsScreen(controller)
                currentTab == Tab.Send -> SendScreen(controller)
                currentTab == Tab.Receive -> ReceiveScreen(controller)
                else -> InboxScreen(controller)
            }
        }
    }
}
