package com.dallarel.app.module.destTravel;

/**
 * Title data for one cell. Only a block's first cell has isFirst set with the block name and
 * description. Defaults are empty strings so the length checks in bindTitle have a value to test.
 */
class DestinationFragment$DestTitle {
    final DestinationFragment owner;
    boolean isFirst;
    String title;
    String description;
    
    DestinationFragment$DestTitle(final DestinationFragment dest) {
        this.owner = dest;
        
        isFirst = false;
        title = "";
        description = "";
    }
}
