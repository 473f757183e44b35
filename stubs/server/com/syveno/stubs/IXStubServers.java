package com.syveno.stubs;

import com.syveno.android.core.config.IXConfig;

import java.io.IOException;

/**
 * Stand-in for the back office, trade and quote servers: serves all three on loopback at the
 * ports IXConfig gives for the environment "LOCAL", over one shared IXStubState. Started
 * in-process by the tests and by the start command.
 */
public class IXStubServers {

    private static IXStubServers running;

    public final IXStubState state;

    /** The back office (HTTP). */
    public final IXStubBackOffice backOffice;

    public final IXTradeStub trade;

    public final IXQuoteStub quote;

    private IXStubServers(IXStubState state) {
        this.state = state;
        this.backOffice = new IXStubBackOffice(state);
        this.trade = new IXTradeStub(state);
        this.quote = new IXQuoteStub(state);
    }

    /** Starts the stand-ins once per process and points the app at them. */
    public static synchronized IXStubServers start() throws IOException {
        IXConfig.ENVIRONNMENT = "LOCAL";
        if (running == null) {
            running = new IXStubServers(IXStubState.load());
            running.backOffice.start();
            running.trade.setListening(true, true);
            running.quote.setListening(true, true);
        }
        return running;
    }
}
