package netapp.cmds;

import java.lang.reflect.Method;

// runs a Java class's main method in its own thread
class JThread extends Thread {
    private String java_class;
    private String[] java_args;
    public JThread(ThreadGroup group, String[] cmd, int nargs) {
	super(group, cmd[0]);
	java_class = cmd[0];
	java_args = new String[nargs-1];
	for( int i = 1; i < nargs; i++)
	    java_args[i-1] = cmd[i];
    }

    // run a java class with a main function given by the first token
    // using the rest of the tokens as arguments
    public void run() {
	try {
	    Class cls = Class.forName(java_class);
	    Class[] argTypes = new Class[] { Class.forName("[Ljava.lang.String;") };
	    Method main = cls.getMethod("main", argTypes);
	    Object[] args = new Object[] {  java_args };
	    main.invoke(null, args);
	} catch (Exception e) {
	    System.out.println("jsh Exception: " + java_class 
			       + ": " + e.getMessage());
	}
    }
    
}
