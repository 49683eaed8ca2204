/*
 * A loopback-only TCP server for deep-link requests. bindPorts tries a comma-separated list of
 * ports in order and keeps the first one that binds. listen then blocks accepting connections and
 * hands each open socket to a DeepLinkRequestHandler submitted to ExecutorManager. bindPorts must
 * succeed first, because listen uses serverSocket directly.
 */
package com.microquation.linkedme.android.server;

import android.content.Context;
import android.text.TextUtils;

import com.microquation.linkedme.android.log.Logger;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class LocalServer {
    private ServerSocket serverSocket;
    private Context context;
    private boolean running;

    public LocalServer(Context context) {
        this.context = context;
        running = false;
    }

    public void listen() {
        Logger.debug("RStart");
        running = true;
        //向每个客服端开启线程
        while (running) {
            try {
                //等待客服连接
                Socket socket = serverSocket.accept();
                if (!socket.isClosed()) {
                    Logger.debug("RComming");
                    // TCP Socket处理方法方法 ##
                    DeepLinkRequestHandler clientHandler =
                            new DeepLinkRequestHandler(context, socket);
                    ExecutorManager.getInstance().submit(clientHandler);
                }
            } catch (SocketException e) {
                Logger.debug("RClosed ");
                // accept throws SocketException once the server socket is closed, so this is the
                // only way the loop ends; other IOExceptions are logged and accepting continues.
                running = false;
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    public boolean bindPorts(String ports) {
        boolean bindSuccess = false;
        if (!TextUtils.isEmpty(ports)) {
            String[] availablePorts = TextUtils.split(ports, ",");
            if (availablePorts.length >= 1) {
                for (int i = 0; i < availablePorts.length; i++) {
                    try {
                        // Backlog 50, loopback only. For "8080,abc,9090" with 8080 taken, the
                        // BindException is logged and "abc" is tried next; its
                        // NumberFormatException returns false without reaching 9090.
                        serverSocket = new ServerSocket(Integer.valueOf(availablePorts[i]), 50,
                                InetAddress.getLoopbackAddress());
                    } catch (BindException e) {
                        Logger.logException(e);
                    } catch (Exception e) {
                        Logger.logException(e);
                        return bindSuccess;
                    }
                    if (serverSocket != null) {
                        break;
                    }
                }
                if (serverSocket != null) {
                    bindSuccess = true;
                }
            }
        }
        return bindSuccess;
    }
}
