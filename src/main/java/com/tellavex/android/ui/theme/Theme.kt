/*
 * Chooses the app's Material 3 color scheme from the stored theme setting and wraps content in
 * MaterialTheme. Both schemes are built once from the Relay color constants and reused on every
 * call.
 */
package com.tellavex.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Each role listed here replaces the Material default, and roles not listed keep
 * lightColorScheme's defaults.
 */
private val LightColors = lightColorScheme(
    primary = RelayLightPrimary, onPrimary = RelayLightOnPrimary,
    primaryContainer = RelayLightPrimaryContainer, onPrimaryContainer = RelayLightOnPrimaryContainer,
    secondary = RelayLightSecondary, onSecondary = RelayLightOnSecondary,
    secondaryContainer = RelayLightSecondaryContainer, onSecondaryContainer = RelayLightOnSecondaryContainer,
    background = RelayLightBackground, onBackground = RelayLightOnBackground,
    surface = RelayLightSurface, onSurface = RelayLightOnSurface,
    surfaceVariant = RelayLightSurfaceVariant, onSurfaceVariant = RelayLightOnSurfaceVariant,
    outline = RelayLightOutline, error = RelayLightError, onError = RelayLightOnError,
)

/**
 * Mirrors LightColors role by role; a role added to one scheme should be added to the other so
 * both themes stay complete.
 */
private val DarkColors = darkColorScheme(
    primary = RelayDarkPrimary, onPrimary = RelayDarkOnPrimary,
    primaryContainer = RelayDarkPrimaryContainer, onPrimaryContainer = RelayDarkOnPrimaryContainer,
    secondary = RelayDarkSecondary, onSecondary = RelayDarkOnSecondary,
    secondaryContainer = RelayDarkSecondaryContainer, onSecondaryContainer = RelayDarkOnSecondaryContainer,
    background = RelayDarkBackground, onBackground = RelayDarkOnBackground,
    surface = RelayDarkSurface, onSurface = RelayDarkOnSurface,
    surfaceVariant = RelayDarkSurfaceVariant, onSurfaceVariant = RelayDarkOnSurfaceVariant,
    outline = RelayDarkOutline, error = RelayDarkError, onError = RelayDarkOnError,
)

/** [themeChoice] is "system", "light" or "dark", as Settings stores it. */
@Composable
fun TellaVexTheme(themeChoice: String, content: @Composable () -> Unit) {
    // Trace: "system" asks the device, "dark" gives true, and "light" or any unrecognised value
    // gives false, so light colors are the fallback.
    val dark = if (themeChoice == "system") isSystemInDarkTheme() else themeChoice == "dark"
    MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, content = content)
}
