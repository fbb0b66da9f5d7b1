/*
 * Talks to a local dblsn process by UDP datagrams sent to 127.0.0.1. ping sends a message naming a
 * freshly opened TCP port and returns true only if something connects to that port within the
 * timeout; shutdown sends one fixed message and returns without waiting. ping coordinates a sender
 * thread and a responder thread through the pingResponse array, which holds the result and is also
 * the lock the caller waits on.
 */
package fw.controller.sis;

import fw.util.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

public class DblsnUtil {
	
	private static final String SHUTDOWN_MESSAGE = "[shutdown]1";
	private static final int DEFAULT_TIMEOUT_MS = 3000;
	
	public static boolean ping(final int port) throws Exception {
		return DblsnUtil.ping(port, DEFAULT_TIMEOUT_MS);
	}
	
	/**
	 * Checks to see if dblsn is still running by sending
	 * a ping datagram to its shutdown port.  If it connects
	 * back, then it is determined that it is still running
	 */
	public static boolean ping(final int port, int timeout) throws Exception {
		Logger.finest("Pinging dblsn on port: " + port +", timeout: " + timeout);
		final boolean[] pingResponse = {false};
		// Port 0 lets the system choose a free port, and that port is put in the ping text so the
		// responder can connect back to it.
		final ServerSocket receiveSocket = new ServerSocket(0);
		receiveSocket.setSoTimeout(timeout);
		final DatagramSocket socket = new DatagramSocket();		
		socket.setSoTimeout(timeout);
		final Runnable request = new Runnable() {
			public void run() {
				try {
					Thread.yield();
					String pingMessage = "[ping]" + receiveSocket.getLocalPort() + "1";
					byte[] data = pingMessage.getBytes();
					DatagramPacket packet = new DatagramPacket(data, data.length, 
							InetAddress.getByName("127.0.0.1"), port);
					socket.send(packet);
				}
				catch(InterruptedIOException e) {
					Logger.error("dblsn ping request timed out for port: " + port);
				}
				catch(Throwable t) {
					Logger.error(t);
				}
			}
		};
		Runnable response = new Runnable() {
			public void run() {
				try {
					synchronized(pingResponse) {
						// accept blocks here for at most the timeout; a timeout raises
						// SocketTimeoutException, an InterruptedIOException, so the result stays
						// false and the caller is still notified.
						new Thread(request, "dblsn-ping-response").start();
						//wait for response
						receiveSocket.accept().close();
						pingResponse[0] = true;
						pingResponse.notify();
						socket.close();
						receiveSocket.close();
					}
				}
				catch(InterruptedIOException e) {
					Logger.error("dblsn ping response timed out for port: " + port);
					synchronized(pingResponse) {
						pingResponse.notify();
						socket.close();
					}
				}
				catch(Throwable t) {
					Logger.error(t);
					synchronized(pingResponse) {
						pingResponse.notify();
						socket.close();
					}
				}
				finally {
					try {
						receiveSocket.close();
					}
					catch(IOException e) {
						Logger.error(e);
					}
				}
			}
		};
		// Starting the responder while holding the lock means it cannot enter its own synchronized
		// block until wait releases the lock, so its notify is never lost.
		synchronized(pingResponse) {
			new Thread(response, "dblsn-ping-response").start();
			pingResponse.wait();
		}
		return pingResponse[0];
	}
	
	public static void shutdown(int port) throws Exception {
		Logger.finest("Sending shutdown message to dblsn");
		byte[] data = SHUTDOWN_MESSAGE.getBytes();
		DatagramSocket socket = new DatagramSocket();
		DatagramPacket packet = new DatagramPacket(data, data.length, 
				InetAddress.getByName("127.0.0.1"), port);
		socket.send(packet);
		socket.close();
	}
}
