package com.syveno.android.core.utils;

import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.config.IXConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Page-load reports over UDP to IXConfig.getUDP_Server_IP()/getUDP_Port(), one datagram each:
 * "page,ok,milliseconds" (ok 1 loaded, 0 failed; the time since the load started). Sent on a
 * background thread; nothing is sent where the environment names no receiver, and a lost datagram
 * is only logged.
 */
public class UDPClient {

    public enum PageType {
        INDEXT_PAGE
    }

    public static void sendUDP(final PageType pageType, final int ok, final long startTime) {
        final String host = IXConfig.getUDP_Server_IP();
        if (host == null) {
            return;
        }
        final String report = pageType.name() + "," + ok + "," + (System.currentTimeMillis() - startTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    byte[] data = report.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), IXConfig.getUDP_Port()));
                } catch (Exception e) {
                    IXLog.d("UDPClient " + report + " not sent: " + e);
                }
            }
        }, "udp-report").start();
    }
}
