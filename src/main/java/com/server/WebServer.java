/*
 * Runs the local HTTP server on its own daemon thread with Apache HttpCore. run() binds a
 * ServerSocket on the static port and builds one HttpService whose single handler serves every
 * path. It then accepts connections until close() clears isLoop and closes the socket. Each
 * accepted connection gets its own daemon WorkerThread, so close() stops new connections but
 * leaves open ones running. Callers get the thread through getInstance() and start it with open().
 */
package com.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class WebServer extends Thread {
	
	private static final String TAG = "WebServer-";
	
	private static WebServer instance;
	
	/**
	 * Static, so the port given to the most recently constructed server is the one run() binds.
	 */
	private static int port;
	
	private volatile boolean isLoop = false;

	private ServerSocket serverSocket;

	private WebServer(int port) {
		super();
		WebServer.port = port;
	}
	
	/**
	 * A Thread can be started only once, so a stopped instance, or one not yet listening, is
	 * replaced. That includes one created but never opened, so open() belongs on the instance just
	 * returned.
	 */
	public static synchronized WebServer getInstance(int port) {
		// A closed server's thread may still be ending; a new one takes its place.
		if (instance == null || !instance.isAlive() || !instance.isOpen()) {
			instance = new WebServer(port);
		}
		return instance;
	}

	@Override
	public void run() {

		try {
			serverSocket = new ServerSocket(port);

			// Set up the HTTP protocol processor
			BasicHttpProcessor httpproc = new BasicHttpProcessor();
			httpproc.addInterceptor(new ResponseDate());
			httpproc.addInterceptor(new ResponseServer());
			httpproc.addInterceptor(new ResponseContent());
			httpproc.addInterceptor(new ResponseConnControl());

			// Set up request handlers
			HttpRequestHandlerRegistry requestHandlerRegistry = new HttpRequestHandlerRegistry();
			// One handler instance serves every request on all worker threads, so its fields are
			// shared among them.
			requestHandlerRegistry.register("*", new HttpPlusbeHandler());

			// Set up the HTTP service
			HttpService httpService = new HttpService(httpproc,
					new DefaultConnectionReuseStrategy(),
					new DefaultHttpResponseFactory());
			HttpParams params = new BasicHttpParams();
			// The 5000 ms read timeout ends a WorkerThread whose client stays idle for 5 s;
			// buffers are 8 KB, and Nagle is off so small replies go out at once.
			params
					.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
					.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,
							8 * 1024)
					.setBooleanParameter(
							CoreConnectionPNames.STALE_CONNECTION_CHECK, false)
					.setBooleanParameter(CoreConnectionPNames.TCP_NODELAY, true)
					.setParameter(CoreProtocolPNames.ORIGIN_SERVER,
							"WebServer/1.1");
			httpService.setParams(params);
			
			httpService.setHandlerResolver(requestHandlerRegistry);

			// Set only once the socket and service are ready, so isOpen() stays false while a
			// started thread is still setting up.
			isLoop = true;

			while (isLoop && !Thread.interrupted()) {
				// Blocks until a client connects; close() makes this throw, which leaves the loop
				// through the catch.
				Socket socket = serverSocket.accept();
				DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
				conn.bind(socket, params);

				Thread t = new WorkerThread(httpService, conn);
				t.setDaemon(true);
				t.start();
				
				Logg.info(TAG+"run()", "new connection established.");
			}
		} catch (IOException e) {
			isLoop = false;
			e.printStackTrace();
		} finally {
            if (null != serverSocket) {
                try {
                    serverSocket.close();
                } catch (IOException ignored) {
                }
            }
        }
	}
	
	/**
     * check whether the server is running
     */
    public Boolean isOpen() {
        return isLoop;
    }
    
    /**
     * start the local server
     */
    public void open() {
        // 非侦听状态则启动侦听
        if (!isOpen()) {
        	setDaemon(true);
            start();
        }
    }
    
    /**
     * close the local server
     */
    public void close() {
    	isLoop = false;
    	// Ends a wait in accept(), so the port is free at once.
    	if (null != serverSocket) {
    		try {
    			serverSocket.close();
    		} catch (IOException ignored) {
    		}
    	}
    }

}
