package com.syveno.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.net.common.coder.quote.IXHQByteArrayDecoder;
import com.syveno.android.core.net.common.coder.quote.IXHQByteArrayEncoder;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.executor.IXThreadFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import ix.IxProtoQuote;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioProcessor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the quote server: listens on the quote main and standby ports that IXConfig gives
 * for "LOCAL" (MINA, with the app's quote codec). It logs in the users of the seed's "quoteUsers"
 * (a wrong user or password gets no answer), counts heartbeats, keeps each session's
 * subscriptions and answers K-line requests. Every tickMillis it moves the price of each
 * subscribed symbol by a few points and pushes the bid to its subscribers. The prices are
 * IXStubState's "prices" (bid and ask by symbol id, with digits), shared with the trade stand-in.
 * One-minute bars are built from these prices, after a history walked back from the seed price.
 */
public class IXQuoteStub {

    /** One-minute bars made up before the first price of a symbol. */
    private static final int HISTORY = 600;

    public volatile long tickMillis = 500;
    /** While set, the prices stay as they are and no tick is pushed. */
    public volatile boolean frozen;

    private final IXStubState state;
    private final NioSocketAcceptor[] lines = new NioSocketAcceptor[2];
    private final boolean[] listening = new boolean[2];
    private final AtomicInteger logins = new AtomicInteger();
    private final AtomicInteger heartbeats = new AtomicInteger();
    private final Random random = new Random(7);
    /** One-minute bars by symbol id, by minute: open, high, low, close, volume. */
    private final Map<Long, TreeMap<Long, long[]>> bars = new ConcurrentHashMap<>();

    IXQuoteStub(IXStubState state) {
        this.state = state;
        ExecutorService threads = Executors.newCachedThreadPool(new IXThreadFactory());
        for (int i = 0; i < 2; i++) {
            lines[i] = new NioSocketAcceptor(threads, new NioProcessor(threads));
            lines[i].setReuseAddress(true);
            lines[i].getFilterChain().addLast("codec", new ProtocolCodecFilter(new IXHQByteArrayEncoder(), new IXHQByteArrayDecoder()));
            lines[i].setHandler(new Handler());
        }
        new IXThreadFactory().newThread(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }).start();
    }

    /** Opens or closes the main and the standby line; closing one ends its sessions. */
    public synchronized void setListening(boolean main, boolean standby) throws IOException {
        setLine(0, main, IXConfig.getHQ_Port());
        setLine(1, standby, IXConfig.getQuoteStandbyLinePort());
    }

    /** Open sessions on the main (0) or standby (1) line. */
    public int sessions(int line) {
        return lines[line].getManagedSessionCount();
    }

    public int logins() {
        return logins.get();
    }

    public int heartbeats() {
        return heartbeats.get();
    }

    private void setLine(int line, boolean open, int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (open && !listening[line]) {
            lines[line].bind(address);
        } else if (!open && listening[line]) {
            lines[line].unbind(address);
        }
        listening[line] = open;
    }

    private class Handler extends IoHandlerAdapter {

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            IXInnerResponseParam request = (IXInnerResponseParam) message;
            String cmd = request.getCmd();
            ByteBuffer body = ByteBuffer.wrap(request.getBody());
            if (IXQuote.CMD_LOGIN.equals(cmd)) {
                if (login(IxProtoQuote.proto_quote_login_req.parseFrom(request.getBody()))) {
                    session.setAttribute("subscriptions", new ConcurrentHashMap<Long, Integer>());
                    logins.incrementAndGet();
                    reply(session, request, new byte[0]);
                }
                return;
            }
            @SuppressWarnings("unchecked")
            Map<Long, Integer> subscriptions = (Map<Long, Integer>) session.getAttribute("subscriptions");
            if (subscriptions == null) {
                return;
            }
            if (IXQuote.CMD_HEART.equals(cmd)) {
                heartbeats.incrementAndGet();
            } else if (IXQuote.CMD_SUBSCRIBE.equals(cmd) || IXQuote.CMD_UNSUBSCRIBE.equals(cmd)) {
                while (body.hasRemaining()) {
                    int exchange = body.getInt();
                    long symbolId = body.getLong();
                    if (IXQuote.CMD_SUBSCRIBE.equals(cmd) && price(symbolId) != null) {
                        subscriptions.put(symbolId, exchange);
                    } else {
                        subscriptions.remove(symbolId);
                    }
                }
                reply(session, request, new byte[0]);
            } else if (IXQuote.CMD_KLINE.equals(cmd)) {
                reply(session, request, kLines(body));
            }
        }
    }

    private boolean login(IxProtoQuote.proto_quote_login_req request) {
        synchronized (state) {
            for (JsonElement e : state.table("quoteUsers")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("userName").getAsString().equals(request.getUserName())
                        && user.get("passwd").getAsString().equals(request.getPasswd())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void reply(IoSession session, IXInnerResponseParam request, byte[] body) {
        IXInnerRequestParam reply = new IXInnerRequestParam();
        reply.setCmd(request.getCmd());
        reply.setSeq(request.getSeq());
        reply.setBody(body);
        session.write(reply);
    }

    private JsonObject price(long symbolId) {
        JsonObject prices = state.data.getAsJsonObject("prices");
        return prices == null ? null : prices.getAsJsonObject(String.valueOf(symbolId));
    }

    /** The bid of the price as an int scaled by its digits. */
    private static long scaled(JsonObject price) {
        return BigDecimal.valueOf(price.get("bid").getAsDouble()).movePointRight(price.get("digits").getAsInt())
                .setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** A move of one to three points either way. */
    private int step() {
        int points = 1 + random.nextInt(3);
        return random.nextBoolean() ? points : -points;
    }

    private void tick() {
        while (true) {
            try {
                Thread.sleep(tickMillis);
            } catch (InterruptedException e) {
                return;
            }
            if (frozen) {
                continue;
            }
            // The subscribers of each symbol, with the exchange id each gave.
            Map<Long, Map<IoSession, Integer>> subscribers = new TreeMap<>();
            for (NioSocketAcceptor line : lines) {
                for (IoSession session : line.getManagedSessions().values()) {
                    @SuppressWarnings("unchecked")
                    Map<Long, Integer> subscriptions = (Map<Long, Integer>) session.getAttribute("subscriptions");
                    for (Map.Entry<Long, Integer> e : subscriptions == null ? new TreeMap<Long, Integer>().entrySet() : subscriptions.entrySet()) {
                        if (!subscribers.containsKey(e.getKey())) {
                            subscribers.put(e.getKey(), new HashMap<IoSession, Integer>());
                        }
                        subscribers.get(e.getKey()).put(session, e.getValue());
                    }
                }
            }
            for (Map.Entry<Long, Map<IoSession, Integer>> e : subscribers.entrySet()) {
                int bid = move(e.getKey());
                for (Map.Entry<IoSession, Integer> subscriber : e.getValue().entrySet()) {
                    IXInnerRequestParam push = new IXInnerRequestParam();
                    push.setCmd(IXQuote.CMD_PRICE);
                    push.setBody(ByteBuffer.allocate(16).putInt(subscriber.getValue()).putLong(e.getKey()).putInt(bid).array());
                    subscriber.getKey().write(push);
                }
            }
        }
    }

    /** Moves the symbol's bid and ask by the same step, adds the bid to the bars; the new bid. */
    private int move(long symbolId) {
        synchronized (state) {
            JsonObject price = price(symbolId);
            int digits = price.get("digits").getAsInt();
            BigDecimal step = BigDecimal.valueOf(step()).movePointLeft(digits);
            for (String side : new String[]{"bid", "ask"}) {
                price.addProperty(side, BigDecimal.valueOf(price.get(side).getAsDouble()).add(step).doubleValue());
            }
            long bid = scaled(price);
            long[] bar = barsOf(symbolId, price).get(System.currentTimeMillis() / 60000);
            if (bar == null) {
                barsOf(symbolId, price).put(System.currentTimeMillis() / 60000, new long[]{bid, bid, bid, bid, 1});
            } else {
                bar[1] = Math.max(bar[1], bid);
                bar[2] = Math.min(bar[2], bid);
                bar[3] = bid;
                bar[4]++;
            }
            return (int) bid;
        }
    }

    /** Under the state's lock: the symbol's bars, made up back from its price when first asked. */
    private TreeMap<Long, long[]> barsOf(long symbolId, JsonObject price) {
        TreeMap<Long, long[]> symbolBars = bars.get(symbolId);
        if (symbolBars == null) {
            symbolBars = new TreeMap<>();
            long close = scaled(price);
            long now = System.currentTimeMillis() / 60000;
            for (long minute = now - 1; minute >= now - HISTORY; minute--) {
                long open = close + step();
                symbolBars.put(minute, new long[]{open, Math.max(open, close) + 1 + random.nextInt(3),
                        Math.min(open, close) - 1 - random.nextInt(3), close, 1 + random.nextInt(50)});
                close = open;
            }
            bars.put(symbolId, symbolBars);
        }
        return symbolBars;
    }

    /** The reply to a K-line request: the last count bars of the type before its end time. */
    private byte[] kLines(ByteBuffer request) {
        int exchange = request.getInt();
        long symbolId = request.getLong();
        int type = Math.max(1, request.getInt());
        long end = request.getLong();
        int count = request.getInt();
        TreeMap<Long, long[]> merged = new TreeMap<>();
        int digits = 0;
        synchronized (state) {
            JsonObject price = price(symbolId);
            if (price != null) {
                digits = price.get("digits").getAsInt();
                TreeMap<Long, long[]> symbolBars = barsOf(symbolId, price);
                Map<Long, long[]> before = end == 0 ? symbolBars : symbolBars.headMap(end / 60);
                for (Map.Entry<Long, long[]> e : before.entrySet()) {
                    long start = e.getKey() / type * type;
                    long[] bar = e.getValue();
                    long[] m = merged.get(start);
                    if (m == null) {
                        merged.put(start, bar.clone());
                    } else {
                        m[1] = Math.max(m[1], bar[1]);
                        m[2] = Math.min(m[2], bar[2]);
                        m[3] = bar[3];
                        m[4] += bar[4];
                    }
                }
            }
        }
        while (merged.size() > count) {
            merged.pollFirstEntry();
        }
        ByteBuffer reply = ByteBuffer.allocate(24 + merged.size() * 40)
                .putInt(exchange).putLong(symbolId).putInt(type).putInt(digits).putInt(merged.size());
        for (Map.Entry<Long, long[]> e : merged.entrySet()) {
            long[] bar = e.getValue();
            reply.putLong(e.getKey() * 60).putInt((int) bar[0]).putInt((int) bar[1]).putInt((int) bar[2])
                    .putInt((int) bar[3]).putLong(bar[4]).putLong(bar[4] * bar[3]);
        }
        return reply.array();
    }
}
