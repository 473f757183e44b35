package com.syveno.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.config.IXTradeCMD;
import com.syveno.android.core.net.common.coder.trade.IXTradeCodec;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ix.IxItemAccount;
import ix.IxItemDeal;
import ix.IxItemOrder;
import ix.IxItemPosition;
import ix.IxProtoAccount;
import ix.IxProtoAccountGroup;
import ix.IxProtoAccountGroupSymbolCata;
import ix.IxProtoCompany;
import ix.IxProtoDeal;
import ix.IxProtoGroupSymbol;
import ix.IxProtoGroupSymbolCata;
import ix.IxProtoHoliday;
import ix.IxProtoHolidayCata;
import ix.IxProtoHolidayMargin;
import ix.IxProtoLanguage;
import ix.IxProtoOrder;
import ix.IxProtoPosition;
import ix.IxProtoQuoteDelay;
import ix.IxProtoSchedule;
import ix.IxProtoScheduleCata;
import ix.IxProtoScheduleMargin;
import ix.IxProtoSymbol;
import ix.IxProtoSymbolCata;
import ix.IxProtoSymbolHot;
import ix.IxProtoSymbolLabel;
import ix.IxProtoSymbolMarginSet;
import ix.IxProtoSymbolSub;
import ix.IxProtoUser;

/**
 * Stand-in for the trade server: listens on the trade main and standby ports that IXConfig gives
 * for "LOCAL", speaks the app's IXTradeCodec frames, checks logins against the customers of
 * IXStubState (plain passwords there, their MD5 on the wire) and answers keep-alives. Each session
 * remembers its user and account.
 * <p>
 * After a login it sends the login-data round from the state's tables: the totals (1310), then
 * every list (positions in pages of POSITION_PAGE); a second login of the same account kicks the
 * first session out (130c); 130a makes another of the user's accounts the session's current one.
 * It takes orders (1701 add, 1702 update, 1703 cancel; a close is an
 * order of type 4 for a position), fills close orders at once and market orders a moment later at the symbol's price in the
 * state's "prices" (buys at the ask, sells at the bid) and pushes the order, position, deal and account messages. Rows of the state's tables
 * are read and written with the fields of their ix.* items (the trade-report "deals" excepted).
 */
public class IXTradeStub {

    public static final int RESULT_COMPANY_ERROR = 0x130701;
    public static final int RESULT_USER_NOT_EXIST = 0x130702;
    public static final int RESULT_PASSWORD_ERROR = 0x130703;

    public static final int RESULT_ORDER_REJECTED = 0x170101;
    /** An order's volume below the symbol's "volumes_min" or above its "volumes_max". */
    public static final int RESULT_VOLUME_REFUSED = 0x170102;

    private static final int LOGIN = IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_LOGIN);
    private static final int KEEPALIVE = IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_KEEPALIVE);
    private static final int ORDER_ADD = IXTradeCodec.parseCmd(IXTradeCMD.CMD_ORDER_ADD);
    private static final int ORDER_UPDATE = IXTradeCodec.parseCmd(IXTradeCMD.CMD_ORDER_UPDATE);
    private static final int ORDER_CANCEL = IXTradeCodec.parseCmd(IXTradeCMD.CMD_ORDER_CANCEL);
    private static final int LOGIN_ACCOUNT = IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_LOGIN_ACCOUNT);
    /** 130a for an account that is not the user's. */
    public static final int RESULT_ACCOUNT_ERROR = 0x130a01;

    static final int POSITION_PAGE = 2;
    /** How long a market order takes to reach the market and fill. */
    static final long FILL_MILLIS = 1500;

    /** A table of the state as the login round sends it, and the prefix of its change commands. */
    private static class Table {
        final String name;
        final String total;
        final String listCmd;
        final Message list;
        final String changes;

        Table(String name, String total, String listCmd, Message list, String changes) {
            this.name = name;
            this.total = total;
            this.listCmd = listCmd;
            this.list = list;
            this.changes = changes;
        }
    }

    private static final Table[] TABLES = {
            new Table("symbols", "sym_total", IXTradeCMD.CMD_SYMBOL_LIST, IxProtoSymbol.proto_symbol_list.getDefaultInstance(), "SYMBOL"),
            new Table("symbol_catas", "symcata_total", IXTradeCMD.CMD_SYMBOL_CATA_LIST, IxProtoSymbolCata.proto_symbol_cata_list.getDefaultInstance(), "SYMBOL_CATA"),
            new Table("symbol_subs", "symsub_total", IXTradeCMD.CMD_SYMBOL_SUB_LIST, IxProtoSymbolSub.proto_symbol_sub_list.getDefaultInstance(), null),
            new Table("symbol_hots", "symhot_total", IXTradeCMD.CMD_SYMBOL_HOT_LIST, IxProtoSymbolHot.proto_symbol_hot_list.getDefaultInstance(), "SYMBOL_HOT"),
            new Table("trade_companies", "company_total", IXTradeCMD.CMD_COMPANY_LIST, IxProtoCompany.proto_company_list.getDefaultInstance(), "COMPANY"),
            new Table("account_groups", "accgroup_total", IXTradeCMD.CMD_ACCOUNT_GROUP_LIST, IxProtoAccountGroup.proto_account_group_list.getDefaultInstance(), "ACCOUNT_GROUP"),
            new Table("account_group_symbol_catas", "accgroup_symcata_total", IXTradeCMD.CMD_ACCOUNTGROUPSYMBOLCATA_LIST, IxProtoAccountGroupSymbolCata.proto_account_group_symbol_cata_list.getDefaultInstance(), "ACCOUNTGROUPSYMBOLCATA"),
            new Table("symbol_margin_sets", "margin_set_total", IXTradeCMD.CMD_SYMBOL_MARGIN_SET_LIST, IxProtoSymbolMarginSet.proto_symbol_margin_set_list.getDefaultInstance(), "SYMBOL_MARGIN_SET"),
            new Table("holidays", "holiday_total", IXTradeCMD.CMD_HOLIDAY_LIST, IxProtoHoliday.proto_holiday_list.getDefaultInstance(), "HOLIDAY"),
            new Table("holiday_catas", "holiday_cata_total", IXTradeCMD.CMD_HOLIDAY_CATA_LIST, IxProtoHolidayCata.proto_holiday_cata_list.getDefaultInstance(), "HOLIDAY_CATA"),
            new Table("schedules", "schedule_total", IXTradeCMD.CMD_SCHEDULE_LIST, IxProtoSchedule.proto_schedule_list.getDefaultInstance(), "SCHEDULE"),
            new Table("schedule_catas", "schedule_cata_total", IXTradeCMD.CMD_SCHEDULE_CATA_LIST, IxProtoScheduleCata.proto_schedule_cata_list.getDefaultInstance(), "SCHEDULE_CATA"),
            new Table("holiday_margins", "holiday_margin_total", IXTradeCMD.CMD_HOLIDAY_MARGIN_LIST, IxProtoHolidayMargin.proto_holiday_margin_list.getDefaultInstance(), "HOLIDAY_MARGIN"),
            new Table("schedule_margins", "schedule_margin_total", IXTradeCMD.CMD_SCHEDULE_MARGIN_LIST, IxProtoScheduleMargin.proto_schedule_margin_list.getDefaultInstance(), "SCHEDULE_MARGIN"),
            new Table("accounts", "account_total", IXTradeCMD.CMD_ACCOUNT_LIST, IxProtoAccount.proto_account_list.getDefaultInstance(), "ACCOUNT"),
            new Table("languages", "language_total", IXTradeCMD.CMD_LANGUAGE_LIST, IxProtoLanguage.proto_language_list.getDefaultInstance(), "LANGUAGE"),
            new Table("symbol_labels", "sym_label_total", IXTradeCMD.CMD_SYMBOL_LABEL_LIST, IxProtoSymbolLabel.proto_symbol_label_list.getDefaultInstance(), "SYMBOL_LABEL"),
            new Table("orders", "order_total", IXTradeCMD.CMD_ORDER_LIST, IxProtoOrder.proto_order_list.getDefaultInstance(), null),
            new Table("positions", "position_total", IXTradeCMD.CMD_POSITION_LIST, IxProtoPosition.proto_position_list.getDefaultInstance(), null),
            new Table("deals", "deal_total", IXTradeCMD.CMD_DEAL_LIST, IxProtoDeal.proto_deal_list.getDefaultInstance(), null),
            new Table("quote_delays", "quote_delay_total", IXTradeCMD.CMD_QUOTE_DELAY_LIST, IxProtoQuoteDelay.proto_quote_delay_list.getDefaultInstance(), "QUOTE_DELAY"),
            new Table("group_symbols", "group_symbol_list_total", IXTradeCMD.CMD_GROUP_SYMBOL_LIST, IxProtoGroupSymbol.proto_group_symbol_list.getDefaultInstance(), "GROUP_SYMBOL"),
            new Table("group_symbol_catas", null, IXTradeCMD.CMD_GROUP_SYMBOL_CATA_LIST, IxProtoGroupSymbolCata.proto_group_symbol_cata_list.getDefaultInstance(), "GROUP_SYMBOL_CATA"),
    };

    private final IXStubState state;
    private final ServerSocket[] lines = new ServerSocket[2];
    private final Thread[] acceptors = new Thread[2];
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final AtomicInteger keepAlives = new AtomicInteger();

    IXTradeStub(IXStubState state) {
        this.state = state;
    }

    /** Opens or closes the main and the standby line; sessions already open stay. */
    public synchronized void setListening(boolean main, boolean standby) throws IOException {
        setLine(0, main, IXConfig.getTrade_Port());
        setLine(1, standby, IXConfig.getTradeStandbyLinePort());
    }

    public int sessions() {
        return sessions.size();
    }

    public int keepAlives() {
        return keepAlives.get();
    }

    private void setLine(int line, boolean open, int port) throws IOException {
        if (!open && lines[line] != null) {
            lines[line].close();
            lines[line] = null;
            // The socket stops listening only once the thread blocked in accept() has left it.
            try {
                acceptors[line].join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (open && lines[line] == null) {
            final ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            lines[line] = server;
            acceptors[line] = daemon(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            final Session session = new Session(server.accept());
                            daemon(new Runnable() {
                                @Override
                                public void run() {
                                    session.serve();
                                }
                            });
                        }
                    } catch (IOException closed) {
                        // the line was closed
                    }
                }
            });
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "trade-stub");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Writes row into table (add or update, by its "id") or takes it out (delete), and pushes the
     * change (CMD_&lt;prefix&gt;_ADD, _UPDATE or _DELETE) to every logged-in session.
     */
    public void pushChange(String table, String change, JsonObject row) throws Exception {
        Table t = null;
        for (Table each : TABLES) {
            if (each.name.equals(table)) {
                t = each;
            }
        }
        String list = t.list.getDescriptorForType().getName();
        DynamicMessage.Builder msg = DynamicMessage.newBuilder(t.list.getDescriptorForType().getFile()
                .findMessageTypeByName(list.substring(0, list.length() - "list".length()) + change));
        for (Descriptors.FieldDescriptor f : msg.getDescriptorForType().getFields()) {
            if (f.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE) {
                Message item = item(msg.newBuilderForField(f), row);
                if (f.isRepeated()) {
                    msg.addRepeatedField(f, item);
                } else {
                    msg.setField(f, item);
                }
            } else if (f.getName().equals("ids")) {
                msg.addRepeatedField(f, row.get("id").getAsLong());
            } else {
                set(msg, f, row.get(f.getName()));
            }
        }
        String cmd = (String) IXTradeCMD.class.getField("CMD_" + t.changes + "_" + change.toUpperCase()).get(null);
        synchronized (state) {
            JsonObject old = state.find(table, "id", row.get("id").getAsString());
            if (old != null) {
                state.table(table).remove(old);
            }
            if (!change.equals("delete")) {
                state.table(table).add(row);
            }
        }
        for (Session session : sessions) {
            if (session.userId != 0) {
                session.push(cmd, msg.build());
            }
        }
    }

    private class Session {
        final Socket socket;
        long userId;
        long accountId;
        Set<Long> accounts = new HashSet<>();

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            sessions.add(this);
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    IXTradeCodec.Frame frame = IXTradeCodec.read(in);
                    if (frame.cmd == LOGIN) {
                        IxProtoUser.proto_user_login reply = login(IxProtoUser.proto_user_login.parseFrom(frame.body));
                        send(frame, reply.toByteArray());
                        if (reply.getResult() == 0) {
                            kickOthers();
                            sendLoginData();
                        }
                    } else if (frame.cmd == KEEPALIVE) {
                        keepAlives.incrementAndGet();
                        send(frame, IxProtoUser.proto_user_keepalive.newBuilder()
                                .setUserid(userId).setResult(0).build().toByteArray());
                    } else if (frame.cmd == LOGIN_ACCOUNT) {
                        // another of the user's accounts becomes the session's current one
                        IxProtoUser.proto_user_login_account request = IxProtoUser.proto_user_login_account.parseFrom(frame.body);
                        boolean mine = userId != 0 && accounts.contains(request.getAccountid());
                        if (mine) {
                            accountId = request.getAccountid();
                        }
                        send(frame, request.toBuilder().setResult(mine ? 0 : RESULT_ACCOUNT_ERROR).build().toByteArray());
                    } else if (frame.cmd == ORDER_ADD || frame.cmd == ORDER_UPDATE || frame.cmd == ORDER_CANCEL) {
                        synchronized (state) {
                            if (frame.cmd == ORDER_ADD) {
                                addOrder(frame, IxProtoOrder.proto_order_add.parseFrom(frame.body).getOrder());
                            } else {
                                changeOrder(frame);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            } finally {
                sessions.remove(this);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        void send(IXTradeCodec.Frame request, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            synchronized (this) {
                out.write(IXTradeCodec.encode(request.cmd, request.seq, body));
                out.flush();
            }
        }

        void push(String cmd, Message body) throws IOException {
            send(new IXTradeCodec.Frame(IXTradeCodec.parseCmd(cmd), 0, null), body.toByteArray());
        }

        /** The other sessions of this account are told they are out, and get nothing more. */
        void kickOthers() {
            for (Session other : sessions) {
                if (other != this && other.userId == userId && other.accountId == accountId) {
                    other.userId = 0;
                    other.accounts = new HashSet<>();
                    try {
                        other.push(IXTradeCMD.CMD_USER_KICK_OUT, IxProtoUser.proto_user_kickout.newBuilder()
                                .setType(7).setAccountid(accountId).setKickoutType(0).build());
                    } catch (IOException gone) {
                        // that link is closed already
                    }
                }
            }
        }

        /** The totals, then each table's rows this user may see; positions page by page. */
        void sendLoginData() throws IOException {
            List<List<JsonObject>> rows = new ArrayList<>();
            IxProtoUser.proto_user_login_data_total.Builder total = IxProtoUser.proto_user_login_data_total.newBuilder();
            synchronized (state) {
                for (Table t : TABLES) {
                    List<JsonObject> mine = new ArrayList<>();
                    for (JsonElement e : state.table(t.name)) {
                        JsonObject row = e.getAsJsonObject();
                        if (t.name.equals("deals")) {
                            if (accounts.contains(row.get("accountId").getAsLong())) {
                                mine.add(dealItem(row));
                            }
                        } else if ((!row.has("userid") || row.get("userid").getAsLong() == userId)
                                && (!row.has("accountid") || accounts.contains(row.get("accountid").getAsLong()))) {
                            mine.add(row);
                        }
                    }
                    rows.add(mine);
                    if (t.total != null) {
                        total.setField(total.getDescriptorForType().findFieldByName(t.total), mine.size());
                    }
                }
            }
            push(IXTradeCMD.CMD_USER_LOGIN_DATA_TOTAL, total.build());
            for (int i = 0; i < TABLES.length; i++) {
                List<JsonObject> mine = rows.get(i);
                if (TABLES[i].name.equals("positions")) {
                    int offset = 0;
                    do {
                        IxProtoPosition.proto_position_list.Builder page = IxProtoPosition.proto_position_list.newBuilder()
                                .setTotal(mine.size()).setOffset(offset);
                        for (JsonObject row : mine.subList(offset, Math.min(offset + POSITION_PAGE, mine.size()))) {
                            page.addPosition((IxItemPosition.item_position) item(IxItemPosition.item_position.newBuilder(), row));
                        }
                        push(IXTradeCMD.CMD_POSITION_LIST, page.build());
                        offset += POSITION_PAGE;
                    } while (offset < mine.size());
                    continue;
                }
                Message.Builder list = TABLES[i].list.newBuilderForType();
                Descriptors.FieldDescriptor items = list.getDescriptorForType().getFields().get(0);
                for (JsonObject row : mine) {
                    list.addRepeatedField(items, item(list.newBuilderForField(items), row));
                }
                push(TABLES[i].listCmd, list.build());
            }
        }

        /**
     * 1701, under the state's lock: a new order; close (4) orders are filled at once, market (1)
     * orders FILL_MILLIS later at the price they arrived at.
     */
        void addOrder(IXTradeCodec.Frame frame, IxItemOrder.item_order in) throws IOException {
            final JsonObject account = accounts.contains(in.getAccountid()) ? state.find("accounts", "id", String.valueOf(in.getAccountid())) : null;
            final JsonObject symbol = state.find("symbols", "id", String.valueOf(in.getSymbolid()));
            JsonObject position = in.getType() == 4 ? mine("positions", in.getPositionid()) : null;
            long now = System.currentTimeMillis() / 1000;
            IxItemOrder.item_order.Builder order = in.toBuilder().setCreateTime(now).setRequestTime(now);
            IxProtoOrder.proto_order_add.Builder reply = IxProtoOrder.proto_order_add.newBuilder();
            int result = account == null || symbol == null || in.getRequestVolume() <= 0 || (in.getType() == 4 && position == null)
                    ? RESULT_ORDER_REJECTED : in.getType() != 4 && !inLimits(symbol, in.getRequestVolume()) ? RESULT_VOLUME_REFUSED : 0;
            if (result != 0) {
                reply.setResult(result).setComment("order rejected").setOrder(order.setStatus(6));
                send(frame, reply.build().toByteArray());
                push(IXTradeCMD.CMD_ORDER_ADD, reply.build());
                if (in.getType() == 4) {
                    // a refused close is told as an order update, as the positions tab hears of it
                    push(IXTradeCMD.CMD_ORDER_UPDATE, IxProtoOrder.proto_order_update.newBuilder().setResult(result)
                            .setComment("order rejected").setOrder(order).build());
                }
                return;
            }
            reply.setResult(0).setOrder(order.setId(nextId()).setStatus(1));
            send(frame, reply.build().toByteArray());
            push(IXTradeCMD.CMD_ORDER_ADD, reply.build());
            if (in.getType() == 1) {
                final IxItemOrder.item_order pending = order.build();
                // priced as it arrives
                final double price = state.price(in.getSymbolid(), in.getDirection() == 1);
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(FILL_MILLIS);
                            synchronized (state) {
                                fill(pending, price, account, symbol, null);
                            }
                        } catch (InterruptedException | IOException gone) {
                            // the link is closed
                        }
                    }
                });
            } else if (in.getType() == 4) {
                fill(order.build(), state.price(in.getSymbolid(), in.getDirection() == 1), account, symbol, position);
            } else {
                state.table("orders").add(row(order.build()));
            }
        }

        /** Fills the order at price (the symbol's ask or bid): opens a position, or closes (part of) one. */
        void fill(IxItemOrder.item_order order, double price, JsonObject account, JsonObject symbol, JsonObject position) throws IOException {
            IxItemPosition.item_position held = position == null ? null
                    : (IxItemPosition.item_position) item(IxItemPosition.item_position.newBuilder(), position);
            double volume = held == null ? order.getRequestVolume() : Math.min(order.getRequestVolume(), held.getVolume());
            IxItemOrder.item_order filled = order.toBuilder().setStatus(2).setExecutePrice(price)
                    .setExecuteVolume(volume).setExecuteTime(System.currentTimeMillis() / 1000).build();
            push(IXTradeCMD.CMD_ORDER_UPDATE, IxProtoOrder.proto_order_update.newBuilder().setResult(0).setOrder(filled).build());
            if (held == null) {
                IxItemPosition.item_position opened = IxItemPosition.item_position.newBuilder().setId(nextId())
                        .setAccountid(order.getAccountid()).setSymbolid(order.getSymbolid()).setDirection(order.getDirection())
                        .setVolume(volume).setOpenPrice(price).setCommission(commission(account, symbol, volume))
                        .setStatus(IxItemPosition.item_position.estatus.STATUS_OPENED).build();
                state.table("positions").add(row(opened));
                push(IXTradeCMD.CMD_POSITION_ADD, IxProtoPosition.proto_position_add.newBuilder().setResult(0).setPosition(opened).build());
                deal(filled, opened.getId(), 0, opened.getCommission(), "OPEN", symbol);
                return;
            }
            double left = held.getVolume() - volume;
            double charged = held.getCommission() * volume / held.getVolume();
            double profit = (price - held.getOpenPrice()) * volume * (held.getDirection() == 1 ? 1 : -1);
            IxItemPosition.item_position after = left > 0
                    ? held.toBuilder().setVolume(left).setCommission(held.getCommission() - charged).build()
                    : held.toBuilder().setStatus(IxItemPosition.item_position.estatus.STATUS_CLOSED).build();
            state.table("positions").remove(position);
            if (left > 0) {
                state.table("positions").add(row(after));
            }
            push(IXTradeCMD.CMD_POSITION_UPDATE, IxProtoPosition.proto_position_update.newBuilder().setResult(0).setPosition(after).build());
            deal(filled, held.getId(), profit, 0, "CLOSE", symbol);
            // The position's commission is paid when it is closed.
            account.addProperty("balance", account.get("balance").getAsDouble() + inGroupCurrency(account, symbol, profit) - charged);
            push(IXTradeCMD.CMD_ACCOUNT_UPDATE, IxProtoAccount.proto_account_update.newBuilder().setResult(0)
                    .setAccount((IxItemAccount.item_account) item(IxItemAccount.item_account.newBuilder(), account)).build());
        }

        /** Pushes the fill and keeps it, as a trade-report row, in "deals". */
        void deal(IxItemOrder.item_order order, long positionId, double profit, double commission, String reportType,
                  JsonObject symbol) throws IOException {
            IxItemDeal.item_deal deal = IxItemDeal.item_deal.newBuilder().setId(nextId()).setOrderid(order.getId())
                    .setPositionid(positionId).setAccountid(order.getAccountid()).setSymbolid(order.getSymbolid())
                    .setDirection(order.getDirection()).setVolume(order.getExecuteVolume()).setPrice(order.getExecutePrice())
                    .setProfit(profit).setCommission(commission).build();
            push(IXTradeCMD.CMD_DEAL_ADD, IxProtoDeal.proto_deal_add.newBuilder().setResult(0).setDeal(deal).build());
            JsonObject report = new JsonObject();
            report.addProperty("id", deal.getId());
            report.addProperty("orderId", deal.getOrderid());
            report.addProperty("accountId", deal.getAccountid());
            report.addProperty("positionId", positionId);
            report.addProperty("symbolId", deal.getSymbolid());
            report.add("symbol", symbol.get("name"));
            report.add("digits", symbol.get("digits"));
            report.addProperty("direction", deal.getDirection() == 1 ? "BUY" : "SELL");
            report.addProperty("reportType", reportType);
            report.addProperty("orderType", order.getType());
            report.addProperty("orderStatus", 2);
            report.addProperty("volume", deal.getVolume());
            report.addProperty("requestPrice", order.getRequestPrice());
            report.addProperty("price", deal.getPrice());
            report.addProperty("commission", commission);
            report.addProperty("swap", 0);
            report.addProperty("profit", profit);
            report.addProperty("requestTime", order.getRequestTime() * 1000);
            report.addProperty("execTime", order.getExecuteTime() * 1000);
            state.table("deals").add(report);
        }

        /** 1702 (new price and volume) or 1703 for a pending order of this user. */
        void changeOrder(IXTradeCodec.Frame frame) throws IOException {
            boolean update = frame.cmd == ORDER_UPDATE;
            IxItemOrder.item_order in = update ? IxProtoOrder.proto_order_update.parseFrom(frame.body).getOrder()
                    : IxProtoOrder.proto_order_cancel.parseFrom(frame.body).getOrder();
            JsonObject row = mine("orders", in.getId());
            IxItemOrder.item_order order = row == null ? in
                    : (IxItemOrder.item_order) item(IxItemOrder.item_order.newBuilder(), row);
            int result = row == null ? RESULT_ORDER_REJECTED : 0;
            if (row != null) {
                state.table("orders").remove(row);
                if (update) {
                    order = order.toBuilder().setRequestPrice(in.getRequestPrice()).setRequestVolume(in.getRequestVolume()).build();
                    state.table("orders").add(row(order));
                }
            }
            Message reply = update
                    ? IxProtoOrder.proto_order_update.newBuilder().setResult(result).setOrder(order).build()
                    : IxProtoOrder.proto_order_cancel.newBuilder().setResult(result).setOrder(order).build();
            send(frame, reply.toByteArray());
            if (row != null) {
                push(update ? IXTradeCMD.CMD_ORDER_UPDATE : IXTradeCMD.CMD_ORDER_CANCEL, reply);
            }
        }

        /** This user's row of table with that id, or null. */
        JsonObject mine(String table, long id) {
            JsonObject row = state.find(table, "id", String.valueOf(id));
            return row != null && accounts.contains(row.get("accountid").getAsLong()) ? row : null;
        }

        IxProtoUser.proto_user_login login(IxProtoUser.proto_user_login request) {
            IxProtoUser.proto_user_login.Builder reply = IxProtoUser.proto_user_login.newBuilder();
            String companyId = String.valueOf(request.getCompanyid());
            JsonObject company = state.find("companies", "companyId", companyId);
            if (company == null || !company.get("companyToken").getAsString().equals(request.getCompanyToken())) {
                return reply.setResult(RESULT_COMPANY_ERROR).setComment("company unknown").build();
            }
            JsonObject customer = customer(companyId, request);
            if (customer == null) {
                return reply.setResult(RESULT_USER_NOT_EXIST).setComment("user not found").build();
            }
            // a registration or password change leaves the MD5 itself ("passwordMd5")
            String passwordMd5 = customer.has("passwordMd5") ? customer.get("passwordMd5").getAsString()
                    : md5(customer.get("password").getAsString());
            if (!passwordMd5.equalsIgnoreCase(request.getPassword())) {
                return reply.setResult(RESULT_PASSWORD_ERROR).setComment("wrong password").build();
            }
            String customerNo = customer.get("customerNo").getAsString();
            userId = Long.parseLong(customerNo);
            synchronized (state) {
                for (JsonElement e : state.table("accounts")) {
                    JsonObject account = e.getAsJsonObject();
                    if (account.get("userid").getAsLong() == userId) {
                        reply.addAccountids(account.get("id").getAsLong());
                    }
                }
            }
            accountId = reply.getAccountidsCount() > 0 ? reply.getAccountids(0) : 0;
            accounts = new HashSet<>(reply.getAccountidsList());
            return reply.setResult(0).setUserid(userId).setCustomerNo(customerNo).setAccountid(accountId)
                    .setLoginName(request.getLoginName()).setLoginType(request.getLoginType()).build();
        }
    }

    private final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong(100000);

    /** A new order, position or deal id (the seed's are lower). */
    private long nextId() {
        return ids.incrementAndGet();
    }

    /** The commission of a fill: volume x the group's commission for the symbol (or its category), in millionths. */
    private long commissionRate(JsonObject account, JsonObject symbol) {
        String group = account.get("account_groupid").getAsString();
        for (JsonElement e : state.table("group_symbols")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("groupid").getAsString().equals(group) && row.get("symbolid").getAsString().equals(symbol.get("id").getAsString())) {
                return row.get("commission").getAsLong();
            }
        }
        for (JsonElement e : state.table("group_symbol_catas")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("groupid").getAsString().equals(group)
                    && row.get("symbol_cataid").getAsString().equals(symbol.get("symbol_cataid").getAsString())) {
                return row.get("commission").getAsLong();
            }
        }
        return 0;
    }

    /**
     * A profit in the symbol's profit currency in the account group's currency, at the bid of the
     * seed symbol that pairs the two: divided by USDJPY's for JPY into USD, times EURUSD's for EUR.
     */
    private double inGroupCurrency(JsonObject account, JsonObject symbol, double profit) {
        String group = state.find("account_groups", "id", account.get("account_groupid").getAsString()).get("currency").getAsString();
        String currency = symbol.get("profit_currency").getAsString();
        JsonObject pair = state.find("symbols", "name", group + currency);
        if (pair != null) {
            return profit / state.price(pair.get("id").getAsLong(), false);
        }
        pair = state.find("symbols", "name", currency + group);
        return pair == null ? profit : profit * state.price(pair.get("id").getAsLong(), false);
    }

    private double commission(JsonObject account, JsonObject symbol, double volume) {
        return volume * commissionRate(account, symbol) / 1e6;
    }

    private static boolean inLimits(JsonObject symbol, double volume) {
        return !symbol.has("volumes_min") || volume >= symbol.get("volumes_min").getAsDouble()
                && volume <= symbol.get("volumes_max").getAsDouble();
    }

    /** A trade-report row of "deals" as an item_deal row. */
    private static JsonObject dealItem(JsonObject report) {
        JsonObject row = new JsonObject();
        row.add("id", report.get("id"));
        row.add("orderid", report.get("orderId"));
        row.add("positionid", report.get("positionId"));
        row.add("accountid", report.get("accountId"));
        row.add("symbolid", report.get("symbolId"));
        row.addProperty("direction", "SELL".equals(report.get("direction").getAsString()) ? 2 : 1);
        for (String field : new String[]{"volume", "price", "profit", "commission"}) {
            row.add(field, report.get(field));
        }
        return row;
    }

    /** The item builder filled from the row's fields of the same names. */
    static Message item(Message.Builder builder, JsonObject row) {
        for (Descriptors.FieldDescriptor f : builder.getDescriptorForType().getFields()) {
            if (!f.isRepeated() && f.getJavaType() != Descriptors.FieldDescriptor.JavaType.MESSAGE) {
                set(builder, f, row.get(f.getName()));
            }
        }
        return builder.build();
    }

    private static void set(Message.Builder builder, Descriptors.FieldDescriptor f, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return;
        }
        switch (f.getJavaType()) {
            case INT:
                builder.setField(f, value.getAsInt());
                break;
            case LONG:
                builder.setField(f, value.getAsLong());
                break;
            case DOUBLE:
                builder.setField(f, value.getAsDouble());
                break;
            case BOOLEAN:
                builder.setField(f, value.getAsBoolean());
                break;
            case ENUM:
                builder.setField(f, f.getEnumType().findValueByNumber(value.getAsInt()));
                break;
            case STRING:
                builder.setField(f, value.getAsString());
                break;
            default:
                break;
        }
    }

    /** The item's set fields as a row (enums by number). */
    static JsonObject row(Message item) {
        JsonObject row = new JsonObject();
        for (java.util.Map.Entry<Descriptors.FieldDescriptor, Object> e : item.getAllFields().entrySet()) {
            Object value = e.getValue();
            if (value instanceof Descriptors.EnumValueDescriptor) {
                value = ((Descriptors.EnumValueDescriptor) value).getNumber();
            }
            if (value instanceof Number) {
                row.addProperty(e.getKey().getName(), (Number) value);
            } else if (value instanceof Boolean) {
                row.addProperty(e.getKey().getName(), (Boolean) value);
            } else {
                row.addProperty(e.getKey().getName(), value.toString());
            }
        }
        return row;
    }

    /** The company's customer with that e-mail (login type 2) or that area code and phone (3). */
    private JsonObject customer(String companyId, IxProtoUser.proto_user_login request) {
        synchronized (state) {
            for (JsonElement e : state.table("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (!companyId.equals(text(c, "companyId"))) {
                    continue;
                }
                boolean match = request.getLoginType() == 2
                        ? request.getLoginName().equalsIgnoreCase(text(c, "email"))
                        : request.getLoginName().equals(text(c, "phone")) && request.getAreaCode().equals(text(c, "areaCode"));
                if (match) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
