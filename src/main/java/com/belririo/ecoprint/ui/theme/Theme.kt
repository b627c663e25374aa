/*
 * Supplies the app's Material 3 theme: two fixed color schemes and one set of rounded corner
 * shapes, all private and reachable only through EcoPrintTheme. That composable reads the system
 * dark-mode setting, picks the matching scheme and hands it, with the shapes, to MaterialTheme for
 * the wrapped content.
 */
package com.belririo.ecoprint.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// EcoPrint theme — light/dark Material 3 with eco-friendly palette.

private val EcoGreen = Color(0xFF1E8C2E)        // Primary green
private val EcoGreenDark = Color(0xFF145E1F)    // Dark green variant
private val EcoGreenSoft = Color(0xFFD9F2DC)    // Light green for containers
private val EcoLime = Color(0xFF6FA903)         // Lime accent
private val EcoLimeSoft = Color(0xFFE7F4C6)     // Light lime for containers
private val EcoEarth = Color(0xFF8D6E63)        // Earth tone (tertiary)

/**
 * Only the named constants above feed this scheme; the dark scheme uses its own literals, so
 * editing those constants leaves dark mode unchanged. Roles not listed, such as error, keep
 * lightColorScheme's defaults.
 */
private val EcoLightColors = lightColorScheme(
    primary = EcoGreen,
    onPrimary = Color.White,
    primaryContainer = EcoGreenSoft,
    onPrimaryContainer = Color(0xFF0B3D15),
    secondary = EcoLime,
    onSecondary = Color.White,
    secondaryContainer = EcoLimeSoft,
    onSecondaryContainer = Color(0xFF2C4300),
    tertiary = EcoEarth,
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFF2E4DC),
    onTertiaryContainer = Color(0xFF3E2723),
    background = Color(0xFFFAFCF7),
    onBackground = Color(0xFF17211A),
    surface = Color.White,
    onSurface = Color(0xFF17211A),
    surfaceVariant = Color(0xFFE4EBE0),
    onSurfaceVariant = Color(0xFF44503F),
    outline = Color(0xFF75806F),
    outlineVariant = Color(0xFFC6CFC0),
)

/**
 * Each onX value is the color drawn on top of X, so changing one side of a pair means rechecking
 * the other for readability. Unlisted roles take darkColorScheme's defaults.
 */
private val EcoDarkColors = darkColorScheme(
    primary = Color(0xFF57CC66),
    onPrimary = Color(0xFF06390F),
    primaryContainer = Color(0xFF14521F),
    onPrimaryContainer = Color(0xFFB9F2C0),
    secondary = Color(0xFFA5D66A),
    onSecondary = Color(0xFF223600),
    secondaryContainer = Color(0xFF3A5A00),
    onSecondaryContainer = Color(0xFFD3F09A),
    tertiary = Color(0xFFD7B7A8),
    onTertiary = Color(0xFF442A1F),
    tertiaryContainer = Color(0xFF5D4037),
    onTertiaryContainer = Color(0xFFF2DCD2),
    background = Color(0xFF0E130E),
    onBackground = Color(0xFFE2EAE0),
    surface = Color(0xFF141A14),
    onSurface = Color(0xFFE2EAE0),
    surfaceVariant = Color(0xFF232B22),
    onSurfaceVariant = Color(0xFFB9C4B4),
    outline = Color(0xFF87917F),
    outlineVariant = Color(0xFF39413A),
)

// Rounded shapes
private val EcoShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(20.dp),
    extraLarge = RoundedCornerShape(28.dp),
)

@Composable
fun EcoPrintTheme(content: @Composable () -> Unit) {
    // The system setting is the only input here, so the app has no manual light or dark override.
    val isDark = isSystemInDarkTheme()
    val colorScheme = if (isDark) EcoDarkColors else EcoLightColors

    // Typography is not passed, so the wrapped content gets MaterialTheme's default type styles.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = EcoShapes,
        content = content,
    )
}
