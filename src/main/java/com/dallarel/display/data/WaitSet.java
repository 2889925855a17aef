/*
 * WaitToken subtype that also implements its listener interface. It keeps member tokens in a
 * synchronized HashSet, so single calls on the set are serialized.
 */
package com.dallarel.display.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WaitSet extends WaitToken implements WaitToken.OnWaitChangeListener{
    private  Set<WaitToken> waitTokens = Collections.synchronizedSet(
            new HashSet<WaitToken>());
}
