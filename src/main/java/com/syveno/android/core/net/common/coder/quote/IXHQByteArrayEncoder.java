package com.syveno.android.core.net.common.coder.quote;

import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes an IXInnerRequestParam as one quote frame. The quote link's frames are the trade link's
 * (IXTradeCodec), the same in both directions, big-endian:
 * <pre>
 *   int32 body length | int32 cmd | int64 seq | body
 * </pre>
 * On this link a cmd's text is its number in decimal: the login String.valueOf(0x1003) = "4099"
 * travels as 0x1003 and comes back as "4099". The commands (IXQuote.CMD_*) and their bodies, with
 * stk = int32 exchange id | int64 symbol id and prices as ints scaled by the symbol's digits:
 * <pre>
 *   4098 heartbeat     app → server, empty; no reply
 *   4099 login         app → server, IxProtoQuote.proto_quote_login_req; reply empty
 *   4100 subscribe     app → server, stk...; reply empty
 *   4101 unsubscribe   app → server, stk...; reply empty
 *   4102 price         server → app (seq 0), stk | int32 bid
 *   4103 K-line        app → server, stk | int32 type (minutes a bar spans) | int64 end time in
 *                      seconds, bars before it (0: up to now) | int32 count;
 *                      reply stk | int32 type | int32 digits | int32 n | n bars, oldest first:
 *                      int64 time in seconds | int32 open | high | low | close | int64 volume | amount
 * </pre>
 */
public class IXHQByteArrayEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
        IXInnerRequestParam param = (IXInnerRequestParam) message;
        out.write(IoBuffer.wrap(IXTradeCodec.encode(Integer.parseInt(param.getCmd()), param.getSeq(), param.getBody())));
    }
}
