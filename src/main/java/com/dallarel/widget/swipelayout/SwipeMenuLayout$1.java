package com.dallarel.widget.swipelayout;

/**
 * Declares no members or behavior.
 */
class SwipeMenuLayout$1 {
}
