/*
 * Keeps one Apache MINA TCP connection to the quote server and routes quote requests through it. A
 * connect builds the connector once, waits up to one second for a session, then logs in and blocks
 * until the login reply arrives. After a successful login it subscribes to the account's position
 * stock ids and starts a heartbeat task. Requests, reconnects, pauses, resumes, line switches and
 * destroys are all queued on one serial executor, so they run one at a time in the order they were
 * queued. The isClosed and isPause flags decide whether init may connect at all. Blocking calls
 * park a ResponseLock in IXTCPManager.mLockMap under the command string and wait for it to carry a
 * message.
 */
package com.syveno.android.core.net.ixtcp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syveno.android.core.api.net.IXQuote;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.common.IXNotification;
import com.syveno.android.core.common.NetStatus;
import com.syveno.android.core.config.IXConfig;
import com.syveno.android.core.manage.IXPositionManager;
import com.syveno.android.core.net.common.ResponseLock;
import com.syveno.android.core.net.common.callback.IXInnerTCPCallBack;
import com.syveno.android.core.net.common.callback.IXTCPCallBack;
import com.syveno.android.core.net.common.coder.quote.IXHQByteArrayDecoder;
import com.syveno.android.core.net.common.coder.quote.IXHQByteArrayEncoder;
import com.syveno.android.core.net.common.param.IXInnerRequestParam;
import com.syveno.android.core.net.common.param.IXInnerResponseParam;
import com.syveno.android.core.utils.IxBroadcastManager;
import com.syveno.android.core.utils.SharedPreferencesUtils;
import com.syveno.android.core.utils.executor.IXRunnable;
import com.syveno.android.core.utils.executor.IXSerialExecutor;
import com.syveno.android.core.utils.executor.IXThreadFactory;

import ix.IxProtoQuote;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoEventType;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class IXQuoteManager {

    /**
     * Thread count for the connector's I/O processors: available cores plus one, e.g. 4 cores give
     * 5.
     */
    private static final int DEFAULT_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * Milliseconds initSession waits for a connect to finish before it reads the session.
     */
    private static final long CONNECT_TIMEOUT_TIME = 1000;


    /**
     * Milliseconds innerPostTcp blocks on its lock before giving up on a reply.
     */
    private static final int DATA_OUT_TIME = 3000;//超时时间

    /**
     * connectTask makes at most this many init attempts, each one after a RECONNECT_TIME sleep.
     */
    private static final int MAX_RECONNECT_TIME = 5; // 最大重连次数

    private static final int RECONNECT_TIME = 1000;  // 重连间隔


    /**
     * Cached pool that runs the local last-price lookups, the sync requests and the heartbeat
     * task, outside the serial queue.
     */
    private ExecutorService executorService;

    /**
     * Set by destroyTask and by a failed reconnect on a non-main line; cleared by start and by a
     * line change in setConfig.
     */
    private volatile boolean isClosed = false; // 绝对关闭连接

    /**
     * Set by pause and cleared by resume or a line change; while it is true, init refuses to
     * connect.
     */
    private volatile boolean isPause = false;  // 暂停连接

    public int lineHQBranch = IXTCPManager.LINE_BRANCH_MAIN;// 当前行情线路


    /**
     * Set by setProtocolCodecFilter in the constructor; both must be set before initConnect puts
     * them into the codec filter.
     */
    private CumulativeProtocolDecoder decoder;
    private ProtocolEncoderAdapter encoder;


    /**
     * Runs request sends and lifecycle tasks one after another, so a send never overlaps a pause,
     * switch or reconnect.
     */
    private IXSerialExecutor mSerialExecutor;


    /**
     * Built lazily by initConnect and set back to null by close, so the next connect builds a
     * fresh connector.
     */
    private volatile NioSocketConnector connector;

    private volatile IoSession session;

    private volatile IXHQHeartTask ixhqHeartTask; //行情心跳

    /**
     * Id of the session that passed login; close resets it to 0.
     */
    private long sessionId = 0;

    /**
     * Counts failed attempts inside one connectTask run and is reset at both its start and its
     * end.
     */
    private int reConnectCount = 0;

    /**
     * Acts as the connector's IoHandler for incoming messages; request also uses it for local
     * last-price data.
     */
    private IXHQDataHandler dataHandler;

    /**
     * Filled by setConfig from IXConfig; LINE_BRANCH_NONE leaves the previous address in place.
     */
    private String serverIp;
    private int serverPort;

    private Context mApplication;


    /**
     * lineHQBranch already starts as MAIN, so this setConfig call closes nothing: it only loads
     * the main address and broadcasts a line change. The codec is set here, before any connect can
     * use it.
     */
    IXQuoteManager(Context application) {
        this.mApplication = application;
        mSerialExecutor = IXSerialExecutor.newInstance();
        executorService = Executors.newCachedThreadPool(new IXThreadFactory());
        dataHandler = new IXHQDataHandler();

        setConfig(IXTCPManager.LINE_BRANCH_MAIN);


        setProtocolCodecFilter(new IXHQByteArrayEncoder(), new IXHQByteArrayDecoder());
    }

    /**
     * Only clears the closed flag; no connect happens until a request or a reconnect runs.
     */
    public void start() {
        isClosed = false;
    }

    /**
     * The order matters: initSession connects through the connector that initConnect builds.
     */
    private void init() {
        if (isClosed || isPause) {
            return;
        }

        IXLog.d("tcp--quote初始化");

        initConnect();
        initSession();
    }

    /**
     * The method is synchronized and returns early when a connector exists, so there is only ever
     * one connector until close clears it.
     */
    private synchronized void initConnect() {
        if (connector != null) {
            return;
        }

        // MINA sends writes through the chain from its tail, so a written param passes the logger
        // and the write executor before the codec encodes it. Reads pass the codec first.
        connector = new NioSocketConnector(DEFAULT_SIZE);
    /*
     * 链式风格，先得到IOFilterChain对象，并添加一个协议编码解码过滤器
     */
        connector.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(encoder, decoder));

        connector.getFilterChain().addLast("write",
                new ExecutorFilter(IoEventType.WRITE));

        connector.getFilterChain().addLast("logger", new LoggingFilter());
        // Initial read buffer size in bytes.
        connector.getSessionConfig().setReadBufferSize(2048);

        /* 关键 */
        /* Messages reach dataHandler's callbacks only: with read operations on, each one would
         * also wait in a queue for a session.read() that nothing makes. */
        connector.getSessionConfig().setUseReadOperation(false);

        /* 启用心跳 */
        connector.getSessionConfig().setKeepAlive(true);
        // An idle time of Integer.MAX_VALUE seconds means BOTH_IDLE events practically never fire;
        // liveness is left to IXHQHeartTask.
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE,Integer.MAX_VALUE);

        connector.setHandler(dataHandler);
    }


    /**
     * A connect that has not finished within the wait gives a null session. A connect that failed
     * throws from getSession, and the catch turns that into false. When login fails, the session
     * is closed and nulled, so isTcpValid stays false and connectTask counts the attempt as
     * failed.
     */
    private boolean initSession() {

        IXLog.i("正在----initSession");

        try {
            IXLog.i("正在----获取一个session1");
            ConnectFuture future = connector.connect(new InetSocketAddress(this.serverIp, this.serverPort));

            IXLog.i("正在----获取一个session2");
            future.awaitUninterruptibly(CONNECT_TIMEOUT_TIME);
            IXLog.i("正在----获取一个session");
            this.session = future.getSession();
            IXLog.i("正在----连接完毕");
            if (session != null) {
                IXLog.i("正在-----连接成功");
                IXLog.i("---father_连接成功" + session.getId());

                if (autoLogin()) {
                    this.sessionId = this.session.getId();
                    keepLive();
                    return true;
                } else {
                    session.closeNow();
                    session = null;
                    return false;
                }
            } else {
                IXLog.i("正在----重连失败");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each step is null-checked, so repeated calls do no harm. The flags are left alone; callers
     * set isClosed or isPause themselves. dispose(true) waits for the connector's threads to end
     * before it returns.
     */
    public void close() {
        IXLog.d("关闭连接");
        this.sessionId = 0;
        if (this.session != null) {
            this.session.closeNow();
            this.session = null;
        }
        if (this.connector != null) {
            this.connector.dispose(true);
            this.connector = null;
        }
        if (this.ixhqHeartTask != null) {
            this.ixhqHeartTask.setCancel(true);
        }

    }


    /**
     * Only a real line change resets both flags and closes the current session, so the next
     * connect uses the new address. For example, MAIN to STANDBY closes the connection and loads
     * the standby IP and port, while MAIN to MAIN only reloads the main address. This method never
     * connects itself.
     */
    private void setConfig(int branch) {


        if (this.lineHQBranch != branch) {
            // 新主线连接或新可用线路连接
            isClosed = false;
            isPause = false;
            close();
        }

        this.lineHQBranch = branch;

        if (branch == IXTCPManager.LINE_BRANCH_MAIN) {
            IXLog.i("-----修改配置--主线路");
            this.serverIp = IXConfig.getHQ_Server_IP();
            this.serverPort = IXConfig.getHQ_Port();
        } else if (branch == IXTCPManager.LINE_BRANCH_STANDBY) {
            IXLog.i("-----修改配置--备用线路");
            this.serverIp = IXConfig.getQuoteStandbyLineURL();
            this.serverPort = IXConfig.getQuoteStandbyLinePort();
        } else if (branch == IXTCPManager.LINE_BRANCH_NONE) {
            IXLog.i("-----修改配置--无可用线路---");
        }

        // The LINE_BRANCH_CHANGED broadcast goes out on every call, even when the line did not
        // change.
        Intent intent = new Intent();
        intent.setAction(IXNotification.LINE_BRANCH_CHANGED);
        IxBroadcastManager.send(mApplication, intent);

        IXLog.i("-----serverIp=" + this.serverIp + "serverPort=" + this.serverPort);
    }

    private void setProtocolCodecFilter(ProtocolEncoderAdapter encoder, CumulativeProtocolDecoder decoder) {
        this.decoder = decoder;
        this.encoder = encoder;

    }


    /**
     * Returns the sequence number, or 0 for a null param. A positive caller sequence is kept;
     * otherwise a new one is stored into the param so the reply can be matched. The callback is
     * registered before anything is sent. The long sequence is cast to int, so values above
     * Integer.MAX_VALUE would wrap to negative.
     */
    public synchronized int request(@Nullable final IXTCPCallBack callBack, @Nullable final IXInnerRequestParam param, @Nullable IXInnerTCPCallBack innerTCPCallBack) {
        if (param == null) {
            return 0;
        }
        long sequenceNoLocal = 0;
        if (param.getSeq() > 0) {
            sequenceNoLocal = param.getSeq();
        } else {
            sequenceNoLocal = IXTCPManager.getInstance().makeSequenceNo();
            param.setSeq(sequenceNoLocal);
        }

        if (innerTCPCallBack != null) {

            innerTCPCallBack.setIXTCPCallBack(callBack);
            IXInnerCallBackBean callBackBean = new IXInnerCallBackBean();
            callBackBean.setCmd(param.getCmd());
            callBackBean.setObserver(innerTCPCallBack);
            callBackBean.setSequenceNo(((int) sequenceNoLocal));
            IXTCPManager.getInstance().putCallBack(sequenceNoLocal, callBackBean);
        }

        //最新价单独发送

        IXRunnable lastPriceRunnable = new IXRunnable("lastPrice") {
            @Override
            public void run() {
                IXInnerRequestParam param = getIxInnerRequestParam();
                IXLog.d("lastPriceIn" + param.getCmd());
                try {
                    dataHandler.loadLocalData(param);
                } catch (Exception e) {
                    IXLog.d("outof" + e.getMessage());
                }
            }
        };
        // The param travels into the runnable through this setter and comes back out in run
        // through getIxInnerRequestParam.
        lastPriceRunnable.setIxInnerRequestParam(param);

        executorService.execute(lastPriceRunnable);


        //其他行情发送
        IXRunnable hqRequestRunnable = new IXRunnable("HQ request") {
            @Override
            public void run() {
                IXInnerRequestParam param = getIxInnerRequestParam();

                if (isClose()) {
                    IXLog.i("---broadStatus--NET_STATUS_FAILURE=111");
                    broadStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.HQ_FAILURE);
                    return;
                }

                if (!isTcpValid()) {
                    broadStatus(IXTCPManager.NET_STATUS_RECONNECTING, NetStatus.HQ_CONNECTING);
                    IXLog.d("yyy--tcp--init");
                    // LINE_BRANCH_NULL means retry on the current line, which goes straight to
                    // connectTask. While paused, init returns at once, so every retry fails.
                    reconnectTask(IXTCPManager.LINE_BRANCH_NULL);

                    if (!isTcpValid()) {
                        IXLog.i("---broadStatus--NET_STATUS_FAILURE=222");
                        broadStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.HQ_FAILURE);
                    } else {
                        broadStatus(IXTCPManager.NET_STATUS_SUCCESS, NetStatus.HQ_SUCCESS);
                        session.write(param);
                    }
                } else {
                    IXLog.d("yyy---行情发送cmd=" + param.getCmd());
                    session.write(param);
                }

            }
        };

        hqRequestRunnable.setIxInnerRequestParam(param);

        mSerialExecutor.execute(hqRequestRunnable);
        return (int) sequenceNoLocal;


    }

    /**
     * 同步请求
     */
    void syncRequest(@Nullable final IXInnerRequestParam param, @Nullable IXInnerTCPCallBack callBack) {
        if (param == null) {
            return;
        }

        if (callBack != null) {
            IXInnerCallBackBean callBackBean = new IXInnerCallBackBean();
            callBackBean.setCmd(param.getCmd());
            callBackBean.setObserver(callBack);
            IXTCPManager.getInstance().putCallBack(-1, callBackBean);
        }

        executorService.execute(new IXRunnable("HQ syncRequest") {
            @Override
            public void run() {
                IXLog.d("tcp--同步开始");
                if (!isTcpValid()) {
                    IXLog.i("---broadStatus--NET_STATUS_FAILURE=333");
                    broadStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.HQ_FAILURE);
                    responseError(param.getCmd(), -999);
                    return;
                }

                // The finally block removes the command's lock, so a later call with the same
                // command starts with a fresh lock.
                ResponseLock lock = null;
                try {
                    IXLog.d("行情发送请求");
                    lock = innerPostTcp(param);
                    if (lock.getMessage() == null) {
                        IXLog.d("请求失败" + param.getCmd());
                    }
                } catch (InterruptedException e) {
                    IXLog.d("超时错误返回");
                    responseError(param.getCmd(), -999);
                    return;
                } finally {
                    IXTCPManager.mLockMap.remove(param.getCmd());
                }

                IXLog.d("同步返回");
                // A reply that arrives within DATA_OUT_TIME goes back as success; a timeout or a
                // missing session ends as error -999.
                if (lock.getMessage() != null) {
                    IXLog.d("第一次成功返回后收到数据" + param.getCmd());
                    IXInnerResponseParam response = (IXInnerResponseParam) lock.getMessage();
                    responseOK(param.getCmd(), response);
                } else {
                    responseError(param.getCmd(), -999);
                }

            }
        });
    }

    /**
     * 失败返回
     */
    private void responseError(String cmd, int code) {
        // Builds a response that carries only the command and the error code; callbacks are found
        // by command string.
        IXInnerResponseParam response = new IXInnerResponseParam();
        response.setCmd(cmd);
        response.setErrorCode(code);
        updateCallBack(cmd, response);
    }

    /**
     * 成功返回
     */
    private void responseOK(String cmd, @NonNull IXInnerResponseParam message) {
        try {

            // A reply that got here counts as success, so its error code is forced to 0. A
            // NullPointerException during the callbacks is only logged.
            message.setErrorCode(0);

            updateCallBack(cmd, message);
        } catch (NullPointerException e) {
            e.printStackTrace();
            IXLog.d("成功返回心跳报错" + e.getMessage());
        }
    }

    private void updateCallBack(String cmd, IXInnerResponseParam message) {
        IXTCPManager.getInstance().toDoCallBack(cmd, message);
    }

    /**
     * 内部请求方法
     */
    @NonNull
    private ResponseLock innerPostTcp(@NonNull IXInnerRequestParam param) throws InterruptedException {


        // The lock is put in the map before the write, so a fast reply can already find it.
        ResponseLock lock = new ResponseLock(param.getCmd()); // 根据唯一标识生成锁

        IXTCPManager.mLockMap.put(param.getCmd(), lock); // 放入锁缓存

        // A null session returns the empty lock at once, which callers treat as a failure.
        if (session != null) {
            try {
                IXLog.d("father_send id" + session.getId());
                // A write exception is only logged, and the method still waits for the full
                // timeout.
                session.write(param);
            } catch ( Exception e) {
                IXLog.d("行情发送数据异常" + e.getMessage());
            }


            IXLog.d("开始等待" + param.getCmd());
            synchronized (lock) { // 待请求业务完成后,发出notify信号,唤醒挂机的线程
                IXLog.d("等待服务器返回：线程id" + Thread.currentThread().getId());
                // wait returns on a notify or once DATA_OUT_TIME ms have passed. A timeout does
                // not throw, so callers tell success apart only by a non-null message.
                lock.wait(DATA_OUT_TIME);

                IXLog.d("等待完毕：返回数据--" + lock.getMessage());
                return lock;
            }
        } else {
            return lock;
        }

    }


    /**
     * Drops the quote callbacks held by IXTCPManager; the connection itself stays open.
     */
    public void cancel() {
        IXLog.d("test xq 回调全部干掉");
        IXTCPManager.getInstance().removeQuoteCallBack();
    }


    /**
     * Runs on the connecting thread straight after the session opens and blocks for up to
     * DATA_OUT_TIME. It returns true as soon as any reply reaches the lock; the reply's content is
     * not checked. If the package lookup fails, the version field is simply left unset.
     */
    private boolean autoLogin() {

        IXInnerRequestParam param = new IXInnerRequestParam();

        IxProtoQuote.proto_quote_login_req.Builder builder = IxProtoQuote.proto_quote_login_req.newBuilder();
        builder.setUserName("test_android");
        builder.setPasswd("QUOTE_LOGIN_PASSWORD");
        try {
            builder.setVersion(IXApplication.getIntance().getPackageManager().getPackageInfo(IXApplication.getIntance().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        param.setBody(builder.build().toByteArray());
        // CMD_LOGIN is "4099". That string is also the mLockMap key for this request.
        param.setCmd(IXQuote.CMD_LOGIN);

        ResponseLock lock = null;
        try {
            IXLog.d("行情发送请求");
            lock = innerPostTcp(param);
            if (lock.getMessage() == null) {
                IXLog.d("请求失败" + param.getCmd());
                return false;
            }
        } catch (InterruptedException e) {
            IXLog.d("超时错误返回");
            return false;
        } finally {
            // The login lock is always removed from mLockMap, on success, timeout or interrupt.
            IXTCPManager.mLockMap.remove(param.getCmd());
        }

        if (lock.getMessage() != null) {
            IXLog.d("第一次成功返回后收到数据" + param.getCmd());
            return true;
        } else {
            return false;
        }
    }


    /**
     * A session counts as usable only when it exists, is not closing and is still connected.
     */
    private boolean isTcpValid() {
        if (session == null || session.isClosing() || !session.isConnected()) {
            IXLog.d("tcp--会话无效");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 广播状态，同时更新全局行情tcp状态
     */
    private void broadStatus(int status, String action) {

        IXLog.i("-----status=" + status);
        IXTCPManager.getInstance().setQuoteTcpStatus(status);

        Intent intent = new Intent();
        intent.setAction(action);
        IxBroadcastManager.send(mApplication, intent);

    }


    //重连机制，在串行线程池中切换线路或重连
    void reconnect(final int branch) {
        IXLog.i("--HQ----重连--");

        IXTCPRunnable runnable = new IXTCPRunnable("HQ reconnect") {

            @Override
            public void run() {
                reconnectTask(getLineBranch());
            }
        };

        runnable.setLineBranch(branch);

        mSerialExecutor.execute(runnable);
    }

    /**
     * A concrete branch only switches configuration: it does nothing if already on that line with
     * a valid session, and otherwise calls setConfig and returns without connecting. For example,
     * resume on MAIN with a dead session just reloads the main address. Only LINE_BRANCH_NULL
     * actually connects.
     */
    private void reconnectTask(int lineBranch) {
        if (lineBranch != IXTCPManager.LINE_BRANCH_NULL) {

            if (lineBranch == lineHQBranch && isTcpValid()) {
                return;
            }

            setConfig(lineBranch);
            return;
        }

        connectTask();

        // A close or pause may have come in while connecting. If so, tear down whatever session
        // was just built so it does not outlive the request; a pause stays a pause, so resume
        // connects again.
        if (isClosed || isPause) {
            close();
        }


    }

    /**
     * Worst case per call: 5 attempts of 1000 ms sleep, plus 1000 ms connect wait, plus up to 3000
     * ms login wait, which is about 25 s on the calling thread.
     */
    private void connectTask() {

        IXLog.i("--HQ----11--");

        reConnectCount = 0;

        IXLog.i("--HQ----isClosed=" + isClosed + "--isPause=" + isPause);

        // A closed manager makes no attempt: it marks the line as NONE and broadcasts both the
        // line change and the failure.
        if (isClosed) {
            IXLog.d("mq_行情关闭了");

            lineHQBranch = IXTCPManager.LINE_BRANCH_NONE;
            Intent intent = new Intent();
            intent.setAction(IXNotification.LINE_BRANCH_CHANGED);
            IxBroadcastManager.send(mApplication, intent);


            IXLog.i("---broadStatus--NET_STATUS_FAILURE=444");

            broadStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.HQ_FAILURE);

            return;
        }
        IXLog.i("--HQ----22--");

        broadStatus(IXTCPManager.NET_STATUS_RECONNECTING, NetStatus.HQ_RE_CONNECTING);

        // The loop checks validity before each sleep, so a session that comes back between
        // attempts ends the loop with a success broadcast.
        while (reConnectCount < MAX_RECONNECT_TIME) {

            IXLog.i("------33--");
            if (isTcpValid()) {
                broadStatus(IXTCPManager.NET_STATUS_SUCCESS, NetStatus.HQ_SUCCESS);
                return;
            }
            IXLog.i("--HQ----44--");

            IXLog.d("正在重连");
            try {
                Thread.sleep(RECONNECT_TIME);

                IXLog.i("--HQ----555--");

                init();

                if (isTcpValid()) {
                    IXLog.i("--HQ----666--");
                    IXLog.d("session:" + this.session.toString());
                    // Setting the count to the maximum ends the loop; the check after the loop
                    // then broadcasts success.
                    reConnectCount = MAX_RECONNECT_TIME;
                } else {
                    IXLog.i("--HQ----888--");
                    IXLog.d("重连失败");
                    reConnectCount++;
                }
            } catch (Exception e) {

                IXLog.i("---HQ---eee--");

                IXLog.d("重连失败" + e.getMessage());
                reConnectCount++;
            }
        }

        reConnectCount = 0;
        if (!isTcpValid()) {

            IXLog.i("--HQ----999--");
            // On the main line a failure is only broadcast and the flags stay as they are, so
            // later requests retry.
            if (lineHQBranch == IXTCPManager.LINE_BRANCH_MAIN) {

                IXLog.i("---HQ---aaa--");
                 broadStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.HQ_FAILURE);

            } else {
                // On any other line, a failure sets isClosed, tears down the connection and marks
                // the line as NONE. After that, isClose() rejects requests, unless paused, until
                // start or a line change in setConfig.
                isClosed = true;
                IXLog.d("session resumeConnection reconnect failed");
                close();
                lineHQBranch = IXTCPManager.LINE_BRANCH_NONE;

                Intent intent = new Intent();
                intent.setAction(IXNotification.LINE_BRANCH_CHANGED);
                IxBroadcastManager.send(mApplication, intent);


                IXLog.i("---broadStatus--NET_STATUS_FAILURE=555");

                broadStatus(IXTCPManager.NET_STATUS_FAILURE, NetStatus.HQ_FAILURE);
            }
        } else {
            broadStatus(IXTCPManager.NET_STATUS_SUCCESS, NetStatus.HQ_SUCCESS);
        }


    }


    /**
     * Runs after each successful login, so every new session re-subscribes to the current
     * account's position stock ids before the heartbeat starts.
     */
    private void keepLive() {
        IXLog.d("登录HQ");
        long accountId = SharedPreferencesUtils.getInstance().getAccountId();
        IXQuote.subscribe("GHJK"+" loginToHQServer onSuccess ", IXPositionManager.getInstance().getPositionStkIDs(accountId), null);
        submitKeepLiveTask();
    }


    /**
     * The previous task is flagged cancelled first; the new one is given the current session and
     * connector.
     */
    private void submitKeepLiveTask() {
        if (this.ixhqHeartTask != null) {
            this.ixhqHeartTask.setCancel(true);
        }
        ixhqHeartTask = new IXHQHeartTask(session, connector);
        executorService.submit(ixhqHeartTask);
    }


    /**
     * A pause overrides a close: with isClosed true and isPause true, this returns false.
     */
    public boolean isClose() {
        return isClosed && !isPause;
    }

    /**
     * The task clears the pause. A dead session goes to reconnectTask with MAIN, which changes the
     * line configuration but does not connect; a live session only gets a success broadcast.
     */
    void resume() {

        if (isClose()) return;

        mSerialExecutor.execute(new IXRunnable("hq resumeConnection") {
            @Override
            public void run() {

                isPause = false;

                if (!isTcpValid()) {
                    reconnectTask(IXTCPManager.LINE_BRANCH_MAIN);
                } else {
                    broadStatus(IXTCPManager.NET_STATUS_SUCCESS, NetStatus.HQ_SUCCESS);
                }

            }
        });

    }

    /**
     * Queued, so the destroy runs only after any work already in the serial queue.
     */
    void destroy() {
        IXLog.d("行情连接暂停");
        mSerialExecutor.execute(new IXRunnable("hq destroyConnection") {
            @Override
            public void run() {
                destroyTask();
            }
        });
    }

    /**
     * Runs on the caller's thread; isClosed is set first, so a connect running at the same time
     * sees it through init and reconnectTask.
     */
    void destroyTask() {
        this.isClosed = true;
        close();
    }

    /**
     * Sets isPause before close, so init refuses to reconnect until resume clears the flag.
     */
    void pause() {
        IXLog.d("行情连接暂停");
        mSerialExecutor.execute(new IXRunnable("hq pauseConnection") {
            @Override
            public void run() {
                isPause = true;
                close();
            }
        });
    }

    /**
     * The queued task only queues a reconnect, so the switch itself runs as a second task, after
     * anything queued in between.
     */
    void switchStandbyLine() {
        mSerialExecutor.execute(new IXRunnable("hq switchStandbyLine") {
            @Override
            public void run() {
                switchStandbyLineTask();
            }
        });
    }

    private void switchStandbyLineTask() {
        IXLog.i("--HQ----切换至备用线路");
        reconnect(IXTCPManager.LINE_BRANCH_STANDBY);
    }


    /**
     * Like switchStandbyLine, this takes two serial tasks; the second one calls setConfig with
     * MAIN through reconnectTask.
     */
    void switchMainLine() {
        mSerialExecutor.execute(new IXRunnable("hq switchMainLine") {
            @Override
            public void run() {
                switchMainLineTask();
            }
        });
    }

    private void switchMainLineTask() {
        IXLog.i("--HQ----切换至主线路");
        reconnect(IXTCPManager.LINE_BRANCH_MAIN);
    }
}
