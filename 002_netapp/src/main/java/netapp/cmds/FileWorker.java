/*
 * Copies a local directory tree to a remote fcp server over a socket, with each worker running on
 * its own thread. A worker starts itself when constructed, checks that its source is a directory,
 * sends a CREATE_DIR record for the target and then walks the entries in transfer. Files, devices
 * and FIFOs go through copy_file, and subdirectories go through spawn, which either opens a new
 * connection with a new worker or recurses on the same socket. Each record is a put_meta_data
 * header, followed by the file bytes for regular files, and the worker waits for the server's
 * reply char before sending the next record. A worker ends by sending EXIT and closing its socket.
 */
package netapp.cmds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;

import netapp.io.waflFile;

// transfers data
class FileWorker extends Thread {
    Socket socket;
    String source_dir; // source dir
    String target_dir; // target dir on the server
    ThreadGroup group;
    /**
     * Counts regular files only, and counts one as soon as the server's reply is read, even when
     * that reply reports failure.
     */
    int nfiles; // number of files copied by this worker

    /**
     * Static, so the count is shared by all workers and compared against fcp.NTHREADS in spawn.
     */
    private static int nthreads; // number of extra worker threads
    private DataOutputStream out;
    private DataInputStream in;

    public FileWorker(ThreadGroup g, Socket s, String src, String dst) {
	super(g, "fcp worker " + src); // set thread name
	socket = s;
	group = g;
	source_dir = src;
	target_dir = dst;
	// The thread starts here, so every field above must be set before this call.
	start();
    }
	
    public void run() {
	waflFile src = null;
	try {
	    src = new waflFile(source_dir);
	    if( ! src.isDirectory() ) {
		System.out.println("Not a dir: " + source_dir);
		return;
	    }
	    out = new DataOutputStream(socket.getOutputStream());
	    in = new DataInputStream(socket.getInputStream());
	    // The top target directory is created before its contents so that the server can create
	    // entries inside it.
	    create_dir(src,target_dir);
	    transfer(source_dir, target_dir);
	} catch(Exception e) {
	    System.out.println("Server Exception: " + e.getMessage()
			       + " " + e.toString());
	} finally {
	    try {
		// Sent even after an exception, so the server's loop for this connection still ends.
		put_meta_data(src, fcp.EXIT, source_dir);
		socket.close();
	    }  catch( Exception e) {}
	    reap();
	}
    }
    
    public void transfer(String s_dir, String t_dir) {
	File src_dir = new File(s_dir);
	if( ! src_dir.isDirectory() ) {
	    System.out.println("Not a dir " + source_dir);
	    return;
	}
	String[] files = src_dir.list();
	if( files == null ) {
	    System.out.println("Can't read dir " + s_dir);
	    return;
	}
	    
	for( int i = 0; i < files.length; i++) {
	    // Skipping these keeps the walk from looping on itself or climbing to the parent.
	    if(files[i].equals(".") || files[i].equals("..") ) continue;
		    
	    String f_new = s_dir + "/" + files[i];
	    String t_new = t_dir + "/" + files[i];
		    
	    waflFile src = new waflFile(f_new);
	    if( src.isDirectory() ) {
		spawn(src,f_new,t_new);
	    } else {
		copy_file(src, t_new);
	    }
	}		
    }

    private synchronized void spawn(waflFile src, String f_new, String t_new) {
	// A new connection and thread are used only while under the limit and when the directory
	// reports more than four links; otherwise the subtree is copied on this worker's own socket.
	if( nthreads < fcp.NTHREADS && src.links() > 4) {
	    try {
		// Connects to the same server address and port as this worker, so the new worker gets its
		// own server thread.
		Socket s = new Socket(socket.getInetAddress(),
				      socket.getPort());
		FileWorker fw = new FileWorker(group, s, f_new, t_new);
		nthreads++;
	    } catch (Exception e) {
		// can't spawn a worker thread, so try to do this one
		create_dir(src,t_new);
		transfer(f_new, t_new);		
	    }
	} else {
	    // do the dir recursively if either the number of available
	    // worker threads is exceeded or too few links
	    create_dir(src,t_new);
	    transfer(f_new, t_new);
	}	
    }

    private synchronized void reap() {
	nthreads--;
    }
    

    // Format:
    // cmd - 2 bytes
    // path name len -  2 bytes
    // path name - 2 * pathname len bytes
    // file len - 8 bytes
    // owner - 4 bytes
    // group -- 4 bytes
    // permissions -- 4 bytes
    // major:minor -- 4 bytes
    private void put_meta_data(waflFile src, int cmd, String name) {
	try {
	    // Example: a CREATE_DIR record for the name "a/b" sends 2 + 2 + 6 + 8 + 4*4 = 34 bytes,
	    // and ServerWorker.get_meta_data reads the fields in this same order.
	    out.writeChar(cmd);
	    out.writeShort(name.length());
	    out.writeChars(name);
	    out.writeLong(src.length());
	    out.writeInt(src.owner());
	    out.writeInt(src.group());
	    out.writeInt(src.perm());
	    out.writeInt(src.major_minor());
	} catch (Exception e) {
	    System.out.println("Can't write meta data: " + name + " type: " + cmd
			       + " " + e.toString());
	}
    }

    private void copy_file(waflFile src, String name) {
	try {	   
	    if( src.isFile() ) {	
		put_meta_data(src, fcp.CREATE_FILE, name);
		// The file bytes follow the header directly, and the server reads length() bytes of them
		// before it replies.
		src.writeSocket(socket);
		// Waiting for the reply keeps the next header off the wire while the server is still
		// reading file data.
		if( in.readChar() != 0 )
		    System.out.println("Can't create file: " + name);
		nfiles++;
	    } else if( src.isBlockDev() ) {
		put_meta_data(src, fcp.CREATE_BDEV, name);
		in.readChar();
	    } else if( src.isCharDev() ) {
		put_meta_data(src, fcp.CREATE_CDEV, name);
		in.readChar();
	    } else if( src.isFifo() ) {
		put_meta_data(src, fcp.CREATE_FIFO, name);
		in.readChar();
	    } else {
		System.out.println("Unknown file type." + "Skipping " 
				   + src.getPath()); 		
	    }
	} catch(Exception e) {
	    System.out.println("Can't create file: " + name);
	}
    }

    private void create_dir(waflFile src, String name) {
	try {
	    put_meta_data(src, fcp.CREATE_DIR, name);
	    // A nonzero reply is only reported, and the walk still goes on into the directory.
	    if( in.readChar() != 0)
		System.out.println("Can't create dir: " + name);
	} catch(Exception e) {
	    System.out.println("Can't create dir: " + name);
	}
    }
}
