/*
 * Opaque ARGB color constants for a light and a dark palette, each role paired with an "On" color
 * for content drawn over it. Every value uses alpha 0xFF, and several values are shared between
 * roles and across the two palettes.
 */
package com.tellavex.android.ui.theme

import androidx.compose.ui.graphics.Color

// Light scheme
val RelayLightPrimary = Color(0xFF5A4FE0)
val RelayLightOnPrimary = Color(0xFFFFFFFF)
val RelayLightPrimaryContainer = Color(0xFFE4E0FF)
val RelayLightOnPrimaryContainer = Color(0xFF160964)
val RelayLightSecondary = Color(0xFF1E97A8)
val RelayLightOnSecondary = Color(0xFFFFFFFF)
val RelayLightSecondaryContainer = Color(0xFFB6ECF4)
val RelayLightOnSecondaryContainer = Color(0xFF00363F)
val RelayLightBackground = Color(0xFFFCFBFF)
val RelayLightOnBackground = Color(0xFF1B1B22)
/**
 * Same value as RelayLightBackground, and RelayLightOnSurface matches RelayLightOnBackground, so
 * editing only one of each pair makes those roles diverge.
 */
val RelayLightSurface = Color(0xFFFCFBFF)
val RelayLightOnSurface = Color(0xFF1B1B22)
val RelayLightSurfaceVariant = Color(0xFFE4E1EC)
val RelayLightOnSurfaceVariant = Color(0xFF47464F)
val RelayLightOutline = Color(0xFF78767F)
val RelayLightError = Color(0xFFBA1A1A)
val RelayLightOnError = Color(0xFFFFFFFF)

// Dark scheme
val RelayDarkPrimary = Color(0xFFC4BFFF)
val RelayDarkOnPrimary = Color(0xFF2A1E80)
val RelayDarkPrimaryContainer = Color(0xFF4136A0)
/**
 * Reuses RelayLightPrimaryContainer's value, just as RelayDarkOnSecondaryContainer reuses
 * RelayLightSecondaryContainer's.
 */
val RelayDarkOnPrimaryContainer = Color(0xFFE4E0FF)
val RelayDarkSecondary = Color(0xFF9AD0DB)
val RelayDarkOnSecondary = Color(0xFF00363F)
val RelayDarkSecondaryContainer = Color(0xFF1E4E57)
val RelayDarkOnSecondaryContainer = Color(0xFFB6ECF4)
/**
 * Background and surface both reuse the light palette's on-background value.
 */
val RelayDarkBackground = Color(0xFF1B1B22)
val RelayDarkOnBackground = Color(0xFFE5E1E9)
val RelayDarkSurface = Color(0xFF1B1B22)
val RelayDarkOnSurface = Color(0xFFE5E1E9)
val RelayDarkSurfaceVariant = Color(0xFF47464F)
val RelayDarkOnSurfaceVariant = Color(0xFFC8C5D0)
val RelayDarkOutline = Color(0xFF928F9A)
val RelayDarkError = Color(0xFFFFB4AB)
val RelayDarkOnError = Color(0xFF690005)
