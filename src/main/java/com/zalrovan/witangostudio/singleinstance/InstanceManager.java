package com.zalrovan.witangostudio.singleinstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Single-instance support over a local socket: the first launch listens, and later launches
 * connect and hand over their first argument.
 */
public class InstanceManager {
	/**
	 * DUPLICESNE: an instance with the same key took the argument. TRYNEXTPORT: retry with another
	 * offset. REGISTERINSTANCE: this instance now listens.
	 */
	public static enum Messages {DUPLICESNE, TRYNEXTPORT, REGISTERINSTANCE} 
	
	/**
	 * The port used is basePort + offset, e.g. offset 2 gives 44333.
	 */
	private static int basePort = 44331;
	
	public static String sharedKey = "$$Zalrovan$$";
	
	static ApplicationInstanceListener listener;	
	
	/**
	 * Tries to register this instance on the port basePort + offset. If a running
	 * instance with the same key holds the port, the first argument is passed to it.
	 * @return the outcome of the attempt
	 */
	public static Messages tryRegister(String [] args, final String key, int offset) {
		try {
			// Binding fails with an IOException when the port is taken, which leads to the clash
			// check below.
			final ServerSocket serverSocket = new ServerSocket(basePort + offset, 10, InetAddress.getLoopbackAddress());
			// Serves one connection at a time until the socket closes.
			Thread t = new Thread(new Runnable() {
				public void run() {
					boolean stop = false;
					while (!stop) {
						if (serverSocket.isClosed()) {
							stop = true;
						} else {						
							Socket socket = null;
							try {
								socket = serverSocket.accept();
								BufferedReader inMessage = new BufferedReader(new InputStreamReader(socket.getInputStream()));
								String message = null;
								ArrayList messages = new ArrayList();
							    while ((message = inMessage.readLine()) != null) {
							    	// "[END]" ends a block of lines; the launcher sends its key
							    	// and then "[END]".
							    	if (message.equals("[END]")) break;
							    	messages.add(message);
							    }
							    // Check if we receive the key shared by the launcher.
							    if (messages.contains(sharedKey.trim())) {
							       // The reply is this instance's key followed by "."; the
							       // launcher compares the last line before "." with its own key.
							       socket.getOutputStream().write(((key + System.getProperty("line.separator")).getBytes()));
							       socket.getOutputStream().write(((".") + System.getProperty("line.separator")).getBytes()); // ack
							       System.out.println("Shared key matched - new application instance found");
							       // Read the arguments of the new instance
							        while ((message = inMessage.readLine()) != null) {
							        	if (message.equals("[END]")) break;
							        	messages.add(message);
								    }
							        // Index 0 holds the shared key, so index 1 is the first
							        // forwarded argument; only that one is passed on.
							        if (messages.size()>1){
									    if (listener != null) {
									    	listener.onInstanceMessage(((String)messages.get(1)).trim());
									    }
							        }	
							    } else {
							    	System.out.println("Message from a non TeraScribe Application.");
							    }
							    inMessage.close();
								socket.close();

							} catch (IOException e) {
								// An I/O error ends this connection; the listener stops only when the socket closes.
								closeQuietly(socket);
								stop = serverSocket.isClosed();
							}
						}
					}
				}
			});
			t.start();
			return Messages.REGISTERINSTANCE;
		} catch (UnknownHostException e) {
			System.err.println(e);
			return Messages.TRYNEXTPORT;
		} catch (IOException e) {
			// Lets see if it is a clash!
			Socket socket = null;
			try {
				// The port is occupied, so connect to see whether the holder is another instance
				// of this application.
				socket = new Socket(InetAddress.getLoopbackAddress(), basePort + offset);
				OutputStream outMessage = socket.getOutputStream();
				BufferedReader inMessage = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				//	Lets send the shared key - we were launched
				outMessage.write(((sharedKey + System.getProperty("line.separator")).getBytes()));
				outMessage.write((("[END]" + System.getProperty("line.separator")).getBytes()));
				String message = null;
				String inMessageString = null;
			    while ((message = inMessage.readLine()) != null) {
			    	if (message.equals(".")) break;
			    	inMessageString = message;
			    }
				// Check if the serverside sent the correct message back 
				if (inMessageString != null && inMessageString.length()>0 && inMessageString.equals(key)) {
					if (args.length > 0) {
						// No "[END]" follows, so the listener's read ends when this socket closes.
						outMessage.write(((args[0] + System.getProperty("line.separator")).getBytes()));
					}
					outMessage.close();
					inMessage.close();
					socket.close();
					return Messages.DUPLICESNE;
				} else {
					outMessage.close();
					inMessage.close();
					socket.close();
					return Messages.TRYNEXTPORT;
				}
			} catch (UnknownHostException e1) {
				System.err.println(e);
				return Messages.TRYNEXTPORT;
			} catch (IOException e1) {
				closeQuietly(socket);
				System.err.println("Error connecting to local port for single instance notification");
				System.err.println(e1);
				return Messages.TRYNEXTPORT;
			}
		}
	}
	private static void closeQuietly(Socket socket) {
		if (socket == null) return;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
	public static void setListener(ApplicationInstanceListener listener) {
		InstanceManager.listener = listener;
	}
}
