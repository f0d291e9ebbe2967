/*
 * Serves one client connection, handling its requests in turn with a single shared context. It
 * stops when the connection closes, the thread is interrupted or an error occurs, then shuts the
 * connection down.
 */
package com.server;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

public class WorkerThread extends Thread { 
	
	private final HttpService httpservice;

	private final HttpServerConnection conn;

	public WorkerThread(final HttpService httpservice, final HttpServerConnection conn) {
		super();
		this.httpservice = httpservice;
		this.conn = conn;
	}

	public void run() {
		HttpContext context = new BasicHttpContext();
		try {
			// Keep-alive connections loop here; a client idle past WebServer's 5 s socket timeout
			// ends the loop through the IOException catch.
			while (!Thread.interrupted() && this.conn.isOpen()) {
				this.httpservice.handleRequest(this.conn, context);
			}
		} catch (ConnectionClosedException e) {
			System.err.println("Client closed connection");
		} catch (IOException e) {
			System.err.println("IO error: " + e.getMessage());
		} catch (HttpException e) {
			System.err.println("Unrecoverable HTTP protocol violation: " + e.getMessage());
		} finally {
			try {
				this.conn.shutdown();
			} catch (IOException ignore) {}
		}
	}

}
