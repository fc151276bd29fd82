package netapp.util;

/**
 * This class provides access to Data ONTAP special functions. Some of these functions are NetApp specific.
 * You should not expect them on other systems.
 *
 **/


public final class ONTAP 
{

    /**
     * Only static members, so no instances.
     */
    private ONTAP() {}

    /**
     * Executes the specified command through the native layer.
     * The array handed to the native layer holds the command followed by a null entry.
     * @param command Command to execute.
     */
    public static void system(String command) throws IllegalArgumentException
    {
        SecurityManager security = System.getSecurityManager();
        if (security != null)
            security.checkExec(command);
        // The null after the command ends the array passed to cmd_exec. Only the command string
        // itself is checked.
        cmd_exec(new String[] { command, null });
    }

    /**
     * Executes the specified command through the native layer.
     * The first element of the array is the command checked by the security manager.
     * @param cmdarray Command to execute.
     */
    public static void system(String[] cmdarray) throws IllegalArgumentException
    {
        SecurityManager security = System.getSecurityManager();
        // Only the first element is checked. With a security manager installed, an empty array
        // throws ArrayIndexOutOfBoundsException here, before cmd_exec runs.
        if (security != null)
            security.checkExec(cmdarray[0]);
        cmd_exec(cmdarray);
    }

    /**
     * Sets the current time.
     * New time represents the number of milliseconds that have passed since the epoch as defined by
     * System.currentTimeMillis().
     * @param current_time_millis The number of milliseconds that have passed since the epoch.
     */
    public static void setCurrentTimeMillis(long current_time_millis) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            // A denial throws SecurityException before the native call, so the clock is left
            // unchanged.
            sm.checkSecurityAccess("time");
        }
        setCurrentTimeMillis0(current_time_millis);
    }
    private native static void setCurrentTimeMillis0(long time);

    private static native void cmd_exec(String cmdline[]);

}
