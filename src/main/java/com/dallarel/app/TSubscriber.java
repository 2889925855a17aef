/*
 * Subscriber base with empty result and finish handlers, so subclasses override only the callbacks
 * they need.
 */
package com.dallarel.app;

import com.tornerex.app.framework.TornerexDefaultSubscriber;
import com.tornerex.lib.framework.exception.ErrorBundle;

public class TSubscriber<T> extends TornerexDefaultSubscriber<T> {

    @Override
    public void onResult(T t) {

    }

    @Override
    public void onError(ErrorBundle t) {
        if( t != null )
            t.getErrorCode();
    }

    @Override
    public void onFinish(){

    }


}
