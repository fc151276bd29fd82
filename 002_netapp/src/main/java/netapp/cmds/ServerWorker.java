/*
 * Rebuilds a directory tree from one client connection, on its own thread started by the
 * constructor. The run loop reads a metadata record into the fields and acts on its command by
 * creating a directory, file, device node or FIFO at the received path. It then applies owner,
 * group and permissions and replies with a zero char, which the client waits for. EXIT, or a
 * failed record read, ends the loop and closes the socket.
 */
package netapp.cmds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

import netapp.io.waflFile;

// fcp server --
// recreate the directory tree on the fly
class ServerWorker extends Thread {
    private Socket s;
    private DataInputStream in;
    private DataOutputStream out;
    /**
     * These fields hold the last record read by get_meta_data, and the handlers in run use them
     * until the next read replaces them.
     */
    private char cmd;
    private long len;
    private String name;
    private int owner, group, perm, major_minor;
	
    ServerWorker(Socket sock) {
	s = sock;
	start();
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
    private void get_meta_data() {	
	try {
	    cmd = in.readChar();
	    StringBuffer name_buf = new StringBuffer();	    
	    // The length counts chars, and each char is read as two bytes.
	    short len_name = in.readShort();	   
	    for(int i = 0; i < len_name; i++)
		name_buf.append(in.readChar());
	    name =  name_buf.toString();
	    
	    len = in.readLong();
	    owner = in.readInt();
	    group = in.readInt();
	    perm = in.readInt();
	    major_minor = in.readInt();
	} catch (Exception e) {
	    System.out.println(" Bad meta data read: " + cmd
			       + " " + e.getMessage() + " " + e.toString());
	    cmd = fcp.EXIT;	// no whole record to act on: end as at EXIT
	}
    }

    private void write_data() {
	FileOutputStream fs = null;
	byte[] bytes = new byte[8192];
	try {
	    fs = new FileOutputStream(name);
	    // The counter i advances by the bytes each read returns, which can be fewer than 8192; for
	    // example, len 10000 needs at least two reads. Reads don't run into the next record,
	    // because the client sends nothing more until it gets the reply.
	    for(long i = 0; i < len; ) {
		int nbytes = in.read(bytes, 0, 8192);
		// If the stream ends early, the file keeps whatever was written up to that point.
		if( nbytes < 0) return;
		i += nbytes;
		fs.write(bytes, 0, nbytes);		    
	    }
	} catch( Exception e) {
	    System.out.println("Server: write error: " +  e.getMessage()+ " " 
			       + e.toString());
	} finally {
	    try { fs.close(); } catch(Exception e2) {}
	}
    }

    private void write_meta_data() {
	waflFile wfl = new waflFile(name);
	// Ownership and mode are set after the entry exists, and for files only after all the data is
	// written.
	wfl.chown(owner,group);
	wfl.chmod(perm);
    }

    public void run() {
	try {	    
	    in = new DataInputStream(s.getInputStream());
	    out = new DataOutputStream(s.getOutputStream());
	    top:
	    for(;;) {
		get_meta_data();
		switch( cmd ) {
		case fcp.CREATE_DIR:
		    // The result of mkdir is not checked and the reply is always zero, so a directory that
		    // already exists does not stop the copy.
		    new File(name).mkdir();
		    write_meta_data();
		    out.writeChar(0);
		    break;
		case fcp.CREATE_FILE:
		    write_data();
		    write_meta_data();
		    out.writeChar(0);
		    break;
		// The first mknod argument selects the node type: 0 here, 1 for character devices and 2
		// for FIFOs; perm and major_minor come from the record.
		case fcp.CREATE_BDEV:
		    // create block device
		    (new waflFile(name)).mknod(0,
					       perm,0,0,
					       major_minor);
		    write_meta_data();
		    out.writeChar(0);
		    break;
		case fcp.CREATE_CDEV:
		    // create char device
		    (new waflFile(name)).mknod(1,
					       perm,0,0,
					       major_minor);
		    write_meta_data();
		    out.writeChar(0);
		    break;
		case fcp.CREATE_FIFO:
		    // create FIFO
		    (new waflFile(name)).mknod(2,
					       perm,0,0,
					       major_minor);
		    write_meta_data();
		    out.writeChar(0);
		    break;
		case fcp.EXIT:
		    break top; 
		default:
		    System.out.println("Unknown cmd: " + cmd);
		    // This ends the whole process, not just this connection.
		    Runtime.getRuntime().exit(0);
		}
	    }
	} catch (Exception e) {
	    System.out.println("ServerWorker Exception: " + e.getMessage() + " "
			       + e.toString());
	} finally {
	    try { s.close();} catch( IOException meh) {}
	}
    }
}
