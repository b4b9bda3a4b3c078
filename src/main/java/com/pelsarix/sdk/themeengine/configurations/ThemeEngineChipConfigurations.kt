/*
 * Applies no Chip styling itself; apply still runs the engine's decorators.
 */
package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.chip.Chip

class ThemeEngineChipConfigurations :
    ThemeEngineConfigurations<Chip>(
        onApplyConfigurations = {
        }
    )
