/*
 * Reads a frame's header and body out of MINA's accumulated buffer, leaving the bytes in place
 * until the whole frame has arrived.
 */
package com.syveno.android.core.net.common.coder.quote;

import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Reads quote frames (format at IXHQByteArrayEncoder) into IXInnerResponseParams, cmd as decimal
 * text, error code 0. Waits until a whole frame is buffered, however the bytes arrive.
 */
public class IXHQByteArrayDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        if (in.remaining() < IXTradeCodec.HEADER_SIZE) {
            return false;
        }
        // An absolute get, so the position stays put if the body is not in yet.
        int length = in.getInt(in.position());
        // A negative length cannot size a body, so the frame is rejected with an exception.
        if (length < 0) {
            throw new ProtocolDecoderException("bad quote frame length " + length);
        }
        // Returning false makes CumulativeProtocolDecoder keep the bytes and call again when more
        // arrive.
        if (in.remaining() < IXTradeCodec.HEADER_SIZE + length) {
            return false;
        }
        // Skips the length that was already read.
        in.getInt();
        IXInnerResponseParam response = new IXInnerResponseParam();
        response.setCmd(String.valueOf(in.getInt()));
        response.setSeq(in.getLong());
        byte[] body = new byte[length];
        in.get(body);
        response.setBody(body);
        out.write(response);
        // Returning true lets the base class call again for any next frame in the same buffer.
        return true;
    }
}
