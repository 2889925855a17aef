/*
 * Turns a JSON reply body into a ReqReply by parsing it as TornerexGsonAnswer and copying its ok
 * code, object and message. parse goes through two protected layers that subclasses can override.
 * The class also serves as a raw Comparator that orders Integer values in ascending order.
 */
package com.dallarel.app;

import com.dallarel.app.data.TornerexGsonAnswer;
import com.tornerex.lib.service.network.http.IReplyParser;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.util.Comparator;

public class TDefaultReplyParser implements IReplyParser, Comparator {

    public TDefaultReplyParser() {
    }

    @Override
    public ReqReply parse(String szBody )
    {
        return parseByHand(szBody);
    }

    protected ReqReply parseByHand(String szBody)
    {
        return parseReplyByHand(szBody);
    }

    protected ReqReply parseReplyByHand(String szBody)
    {
        String str = "";
        ReqReply util = new ReqReply();
        Logger.log(SCOPE.PROXY, "setReply parserByHand" + szBody);
        // A null body is parsed as an empty string instead of being passed to Gson.
        if(szBody != null)
            str = szBody;
        else
            str = "";
        TornerexGsonAnswer answer = new TornerexGsonAnswer();

        Class<TornerexGsonAnswer> cls = TornerexGsonAnswer.class;
        // The answer instance is registered as the type adapter for its own class on every call,
        // before parsing.
        GsonUtil.registerTypeAdapter(cls, answer);
        TornerexGsonAnswer tornerexGsonAnswer = GsonUtil.fromJson(str, cls);
        if(tornerexGsonAnswer == null) {
            // 如果reply为空，则认为请求封包错误
            util.setCode( 2004 );
        } else {
            util.setCode( tornerexGsonAnswer.getOk() );
            util.setBody(tornerexGsonAnswer.getObj());
            util.setMessage(tornerexGsonAnswer.getMsg());
        }
        Logger.log(SCOPE.PROXY, "setReply parserByHand end");
        return util;
    }

    /**
     * Three-way comparison: for example, (3, 5) gives -1, (5, 3) gives 1 and equal values give 0.
     */
    public int compareValues( Integer pOld, Integer pNew )
    {
        if( pOld < pNew )
            return -1;
        else
        if( pOld > pNew )
            return 1;
        else
            return 0;
    }

    @Override
    public int compare( Object old, Object neu )
    {
        // Arguments are cast to Integer, so another type throws ClassCastException, and a null
        // throws NullPointerException when unboxed.
        return compareValues( (Integer)old, (Integer)neu );
    }

}
