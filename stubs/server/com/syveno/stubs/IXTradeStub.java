package com.syveno.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ix.IxProtoUser;

/**
 * Stand-in for the trade server: listens on the trade main and standby ports that IXConfig gives
 * for "LOCAL", speaks the app's IXTradeCodec frames, checks logins against the customers of
 * IXStubState (plain passwords there, their MD5 on the wire) and answers keep-alives. Each session
 * remembers its user and account.
 */
public class IXTradeStub {

    public static final int RESULT_COMPANY_ERROR = 0x130701;
    public static final int RESULT_USER_NOT_EXIST = 0x130702;
    public static final int RESULT_PASSWORD_ERROR = 0x130703;

    private static final int LOGIN = IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_LOGIN);
    private static final int KEEPALIVE = IXTradeCodec.parseCmd(IXTradeCMD.CMD_USER_KEEPALIVE);

    private final IXStubState state;
    private final ServerSocket[] lines = new ServerSocket[2];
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
        } else if (open && lines[line] == null) {
            final ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            lines[line] = server;
            daemon(new Runnable() {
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

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "trade-stub");
        thread.setDaemon(true);
        thread.start();
    }

    private class Session {
        final Socket socket;
        long userId;
        long accountId;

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
                        send(frame, login(IxProtoUser.proto_user_login.parseFrom(frame.body)).toByteArray());
                    } else if (frame.cmd == KEEPALIVE) {
                        keepAlives.incrementAndGet();
                        send(frame, IxProtoUser.proto_user_keepalive.newBuilder()
                                .setUserid(userId).setResult(0).build().toByteArray());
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
            return reply.setResult(0).setUserid(userId).setCustomerNo(customerNo).setAccountid(accountId)
                    .setLoginName(request.getLoginName()).setLoginType(request.getLoginType()).build();
        }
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
