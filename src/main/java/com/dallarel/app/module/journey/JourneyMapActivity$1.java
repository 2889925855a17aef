package com.dallarel.app.module.journey;

/**
 * Declares no fields or methods.
 */
class JourneyMapActivity$1 {
}
