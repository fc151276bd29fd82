/*
 * Entry point of the file copier. With no arguments it runs the server, which accepts connections
 * on a fixed port and hands each one to a ServerWorker. With arguments it runs the client, which
 * starts one FileWorker on a connection to the named host and waits until every thread in its
 * group has ended.
 */
package netapp.cmds;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

// File copier

public class fcp {
    private static final int port = 5463;

    /**
     * Command codes sent as the first char of each record; FileWorker writes them and ServerWorker
     * switches on them.
     */
    static final int CREATE_DIR = 1;
    static final int CREATE_FILE = 2;
    static final int CREATE_HLINK = 3;
    static final int CREATE_SLINK = 4;
    static final int CREATE_CDEV = 5;
    static final int CREATE_BDEV = 6;
    static final int CREATE_FIFO = 7;
    static final int EXIT = 10;

    // number of threads used to copy subdirectories
    // in parallel
    static final int NTHREADS = 10;
    
    private static void usage() {
	System.out.println("Usage: fcp <src_dir> filer:<dest_dir>");
    }

    public static void main(String[] argv) {
	if( argv.length == 0) {
	    server();
	} else
	    client(argv);
    }

    public static void server() {
	ServerSocket socket = null;
	try {
	    socket = new ServerSocket(port);
	    for(;;) {
		// Each accepted connection gets its own thread, so several client workers can copy in
		// parallel.
		new ServerWorker(socket.accept()); // spawn a server thread
	    }
	} catch(Exception e) {
	    System.out.println("fcp Server: Can't bind");
	} finally { 
	    try { if (socket != null) socket.close(); } catch (IOException meh) {}
	}
    }

    public static void client(String[] argv) {
	Socket socket = null;
	if( argv.length != 2) {
	    usage(); 
	    return;
	}
	int i = argv[1].indexOf(':');
	// Example: "filer:/vol/x" gives host "filer" and target "/vol/x"; a missing colon (-1) or a
	// leading one (0) leaves no host.
	if( i <= 0) {
	    usage(); 
	    return;
	}
	try {
	    ThreadGroup tg = new ThreadGroup("fcp");
	    String host = argv[1].substring(0,i);
	    socket = new Socket(host, port);
	    FileWorker fw = new FileWorker(tg, socket, argv[0],
			      argv[1].substring(i+1));
	    // Workers add threads to tg while they run, so the group is enumerated again after each
	    // round of joins until a pass finds no thread.
	    Thread[] threads = new Thread[NTHREADS];	    
	    // wait for all the spawned threads to terminate
	    for(;;) {
		boolean any_live = false;
		tg.enumerate(threads);
		for( int j = 0; j < NTHREADS; j++) {
		    if( threads[j] != null) {
			any_live = true;
			threads[j].join();
			threads[j] = null;	
		    }
		}
		if( ! any_live) break;
	    }
		
	} catch(StringIndexOutOfBoundsException I) {
	    usage();
	} catch(Exception e) {
	    System.out.println("Client Exception");
	}  finally {
	    try { if (socket != null) socket.close(); } catch(IOException I) {}
	}	
    }
}
