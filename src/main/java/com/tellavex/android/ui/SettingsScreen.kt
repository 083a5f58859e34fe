/*
 * Draws the settings page: three buttons that open a theme dialog, open a language dialog or
 * replay the onboarding through the controller. The two dialog flags live in local remembered
 * state, so the controller only sees theme changes and the replay request. The theme dialog writes
 * every choice through controller.setTheme and reads controller.theme back to mark the selected
 * row. The language dialog only displays locales and changes nothing.
 */
package com.tellavex.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tellavex.android.R
import com.tellavex.android.transfer.TransferController
import java.util.Locale

/**
 * Pairs each stored theme value with its label; "system" and "dark" must match the strings
 * TellaVexTheme tests for.
 */
private val themes = listOf("system" to R.string.set_theme_system, "light" to R.string.set_theme_light, "dark" to R.string.set_theme_dark)

/** The languages res/ has strings for. */
private val languages = listOf(Locale.ENGLISH)

@Composable
fun SettingsScreen(controller: TransferController) {
    // Plain remember, not rememberSaveable, so an open dialog closes when the activity is
    // recreated.
    var themeDialog by remember { mutableStateOf(false) }
    var languageDialog by remember { mutableStateOf(false) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { themeDialog = true }) {
            // first throws NoSuchElementException if controller.theme.value is not one of the
            // three keys in themes.
            Text(stringResource(R.string.set_theme) + ": " + stringResource(themes.first { it.first == controller.theme.value }.second))
        }
        TextButton(onClick = { languageDialog = true }) { Text(stringResource(R.string.set_language)) }
        TextButton(onClick = controller::replayOnboarding, content = settingsReplayLabel)
    }
    if (themeDialog) {
        AlertDialog(
            onDismissRequest = { themeDialog = false },
            title = themeTitle,
            text = {
                Column {
                    themes.forEach { (choice, label) ->
                        val chosen = controller.theme.value == choice
                        // The whole row is the click target and the RadioButton has onClick =
                        // null, so a tap anywhere on the row calls setTheme once; the dialog stays
                        // open until Close or dismissal.
                        Row(Modifier.selectable(chosen) { controller.setTheme(choice) }, verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = chosen, onClick = null)
                            Text(stringResource(label), Modifier.padding(8.dp))
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { themeDialog = false }, content = themeCloseLabel) },
        )
    }
    if (languageDialog) {
        // Only the configuration's first locale counts, compared by language code, so en-US and
        // en-GB both match Locale.ENGLISH. Entries have no click action.
        val current = LocalConfiguration.current.locales[0].language
        AlertDialog(
            onDismissRequest = { languageDialog = false },
            title = appLanguageTitle,
            text = {
                Column {
                    languages.forEach {
                        val name = it.getDisplayName(it)
                        Text(if (it.language == current) stringResource(R.string.lang_selected, name) else name, Modifier.padding(8.dp))
                    }
                }
            },
            confirmButton = { TextButton(onClick = { languageDialog = false }, content = languageCloseLabel) },
        )
    }
}
