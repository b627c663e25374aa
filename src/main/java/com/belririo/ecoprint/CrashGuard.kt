/*
 * Shares one volatile flag telling the crash handler that the crash screen is already up.
 */
package com.belririo.ecoprint

object CrashGuard {
    @Volatile var showing: Boolean = false
}
