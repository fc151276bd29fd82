/*
 * Interactive shell that reads lines from standard input, splits them on whitespace and dispatches
 * the first token to built-in file commands, which work relative to a tracked current directory.
 * Any other command goes to ONTAP.system first. If that throws, it runs as a Java class's main
 * method on a JThread in the shell's thread group, in the background when the last token is "&".
 * Relative paths are resolved by abs_path against cwd, and cd sets cwd and cur_dir together.
 */
package netapp.cmds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import netapp.util.ONTAP;

/*
 * Java shell
 *
 * cd
 * pwd
 * ls
 * rm
 * mv
 * exit
 * cat
 */
public class jsh {
    private String cwd;
    /**
     * ls lists cur_dir but resolves entry names through cwd, so cd updates both.
     */
    private File  cur_dir;
    private String prompt;
    private static final String vers = "0.6";
    private ThreadGroup jsh_group;
    
    public jsh() {
	System.out.println("Java Shell version " + vers);
	cwd = new String("/");
	cur_dir = new File(cwd);
	prompt = new String("jsh> ");
	jsh_group = new ThreadGroup("jsh");
    }

    public static void main(String argv[]) {
	jsh sh = new jsh();
	BufferedReader stdin;
	try {
	    stdin = new BufferedReader(new InputStreamReader(System.in));
	} catch (Exception e) {
	    System.out.println("jsh: Can't read input");
	    return;
	}

	// around the shell loop once for each command
	for(;;) {
	    try {
		System.out.print(sh.prompt);
		String line = stdin.readLine();
		if( line == null) return; // end of input: as exit
		StringTokenizer tok = new StringTokenizer(line);
		// A blank line just prints the prompt again.
		if( ! tok.hasMoreTokens()) continue;
		String s = tok.nextToken(); // get the command
		if( s.equals("exit")) { // quit the shell
		    return;
		} else if( s.equals("cd")) {
		    try {
			// cd with no argument goes to "/".
			sh.cd(tok.nextToken());
		    } catch (NoSuchElementException e) {
			sh.cd("/");
		    } 
		} else if( s.equals("pwd")) {
		    sh.pwd();
		} else if( s.equals("ls")) {
		    // Any second token turns on the long listing, and its value is ignored.
		    sh.ls(tok.hasMoreTokens());
		} else if( s.equals("rm")) {
		    sh.rm(tok);
		} else if( s.equals("mv")) {
		    // A missing argument throws NoSuchElementException, which is reported below as "Arg
		    // expected"; the same holds for cp and cat.
		    sh.mv(tok.nextToken(),tok.nextToken());
		} else if( s.equals("cp")) {
		    sh.cp(tok.nextToken(), tok.nextToken());
		} else if( s.equals("cat")) {
		    sh.cat(tok.nextToken());
		} else if( s.equals("ps")) {
		    sh.ps();
		} else {
		    try {
			sh.builtin(s,tok);
		    } catch (Exception e) {
			System.out.println("No such cmd: " + s);
		    }
		}
		
	    } catch(IOException I) {
		System.out.println("IOException");
	    } catch(NoSuchElementException J) {
		System.out.println("Arg expected");
	    }
	}
    }
    
    // find the builtin command to run.
    // uses reflection on Java Thread
    void builtin(String cmd, StringTokenizer tok) throws Exception {
	// The array holds the command followed by each remaining token; for example, "Foo x &" gives j
	// = 3 and args {"Foo", "x", "&"}.
	int j = tok.countTokens()+1;
	String[] args = new String[j];
	args[0] = cmd;
	for( int i = 1; i < j; i++) {
	    try {
		args[i] = tok.nextToken();
	    } catch(NoSuchElementException nete) {
		break;
	    }
	}
	
	// try it as an ONTAP command first
	try{
	    // Any exception from ONTAP.system falls through to running a Java class, and args still
	    // includes "&" at this point.
	    ONTAP.system(args);
	    return;
	} catch(Exception NoshN) {}

	boolean join = true;
	if( args[j-1].equals("&") ) {
	    join = false;
	    // JThread copies only args[1] through args[j-1], so lowering j drops the "&" from the
	    // class's arguments.
	    j--;	    
	}
	Thread t = new JThread(jsh_group,args, j);
	t.start();
	// Without "&", the shell waits for the class's main method to return before it prompts again.
	if( join )
	    t.join();
    }

    private void pwd() {
	System.out.println(cwd);
    }

    // change directory
    private void cd(String dir) {
	String new_dir = abs_path(dir);
	File fl = new File(new_dir);
	if( ! fl.isDirectory() ) {
	    System.out.println(new_dir + " : No such directory");
	    return;
	}
	cur_dir = fl;
	try {
	    // Storing the canonical form keeps "." and ".." from piling up in cwd.
	    cwd = fl.getCanonicalPath();
	} catch( IOException I) {
	    System.out.println("Bad path");
	}
    }
    
    // list the current directory (long format if any argument is given)
    private void ls(boolean optl) {
	String[] files = cur_dir.list();
	DateFormat fmt = new SimpleDateFormat();
	for(int i =0; i < files.length; i++)  {
	    if(optl) {
		// Example: with cwd "/vol", the entry "x" becomes "/vol/x", and its size and modification
		// time come from that File.
		File fl = new File(abs_path(files[i]));
		String dt = fmt.format(new Date(fl.lastModified()));
		System.out.println(fl.length() + "\t" + dt + "\t"
			       + files[i]);
	    } else {
		System.out.println(files[i]);
	    }
	}
    }
    
    private void cat(String file) {
	String path = abs_path(file);
	try {
	    BufferedReader br = new BufferedReader(new FileReader(path));
	    String s;
	    while((s = br.readLine()) != null)
		System.out.println(s);
	    br.close();
	} catch (FileNotFoundException fnf) {
	    System.out.println(file + " : Not found"); 
	} catch (IOException ioe) {
	    System.out.println(file + " : IO Exception"); 
	}
    }

    private void rm(StringTokenizer x) {
	File fl = null;
	try {
	    while( x.hasMoreTokens() ) {
		String s = x.nextToken();
		fl = new File(abs_path(s));
		// Each name is tried in turn; a failed delete is reported and the remaining names are
		// still tried.
		if( ! fl.delete() )
		    System.out.println("Can't remove " + fl.getPath());
	    }
	} catch(Exception j) {
	    System.out.println("Can't delete " + fl.getPath());
	}
    }
    
    private void cp(String src, String dst) {
	try {
	    byte[] b = new byte[4096];
	    int bytes_in = -1; // number of bytes read per iteration
	    File fl = new File(abs_path(dst));
	    FileInputStream fl_in = new FileInputStream(abs_path(src));
	    FileOutputStream fl_out = new FileOutputStream(fl);

	    // Copies in 4096-byte chunks until read returns -1 at end of file, so an empty source
	    // gives an empty destination.
	    while( (bytes_in = fl_in.read(b)) != -1) {
		fl_out.write(b,0,bytes_in);
	    }	    	    
	    fl_in.close();
	    fl_out.close();
	} catch(Exception j) {
	    System.out.println("Can't cp ");
	}
    }

    private void mv(String src, String dst) {
	try {
	    if( ! new File(abs_path(src)).renameTo(new File(abs_path(dst))))
		System.out.println("Can't rename file: " + src);
	} catch(Exception e) {
	    System.out.println("Can't rename file: " + src);
	}
    }


    // list threads
    private void ps() {
	// find the root thread group
	ThreadGroup tg = Thread.currentThread().getThreadGroup();
	// Climbs to the root group so that ps lists every thread, not only those in the shell's own
	// group.
	while( tg.getParent() != null)
	    tg = tg.getParent();
	System.out.println("Pri\tGroup\tName");
	list_group(tg);
    }
    
    private void list_group(ThreadGroup tg) {
	if(tg == null) return;
	// activeCount is only an estimate, so the print loop also stops at the first empty slot.
	int i = tg. activeCount();
	Thread[] ta = new Thread[i];
	// Enumeration here is non-recursive, and subgroups are handled by the recursive call below, so
	// each thread is printed once with its own group's name.
	tg.enumerate(ta,false);
	for(int j = 0; j < i && ta[j] != null; j++)
	    System.out.println(ta[j].getPriority() + "\t" + tg.getName() + "\t" + ta[j].getName());
	i = tg.activeGroupCount();
	ThreadGroup[] tl = new ThreadGroup[i];
	tg.enumerate(tl, false);
	for(int j = 0; j < i; j++)
	    list_group(tl[j]);	
    }

    private String abs_path(String x) {
	// Example: cwd "/vol" with "x" gives "/vol/x", while "/etc" is returned unchanged.
	if (x.startsWith(File.separator))
	    return new String(x);
	return new String(cwd + File.separatorChar + x);
    }
}
