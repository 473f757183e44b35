package com.syveno.android.core.net.common.coder.trade;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The trade link's frames, the same in both directions, big-endian:
 * <pre>
 *   int32 body length | int32 cmd | int64 seq | body (one protobuf message)
 * </pre>
 * cmd is the IXTradeCMD code read as a hex number ("1307" is 0x1307, "131C" is 0x131c). A reply
 * carries its request's seq; a push from the server carries seq 0.
 */
public class IXTradeCodec {

    public static final int HEADER_SIZE = 16;

    /** One frame as read from the link. */
    public static class Frame {
        public final int cmd;
        public final long seq;
        public final byte[] body;

        public Frame(int cmd, long seq, byte[] body) {
            this.cmd = cmd;
            this.seq = seq;
            this.body = body;
        }
    }

    /** The number behind an IXTradeCMD code, in either letter case. */
    public static int parseCmd(String code) {
        return Integer.parseInt(code, 16);
    }

    public static byte[] encode(int cmd, long seq, byte[] body) {
        if (body == null) {
            body = new byte[0];
        }
        return ByteBuffer.allocate(HEADER_SIZE + body.length)
                .putInt(body.length).putInt(cmd).putLong(seq).put(body).array();
    }

    /**
     * Reads one whole frame, however the bytes arrive; EOFException when the link ends between
     * frames or inside one.
     */
    public static Frame read(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("bad trade frame length " + length);
        }
        int cmd = in.readInt();
        long seq = in.readLong();
        byte[] body = new byte[length];
        in.readFully(body);
        return new Frame(cmd, seq, body);
    }
}
