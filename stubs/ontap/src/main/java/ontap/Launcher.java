// Stand-in for the filer's Java VM start: loads the native layer (libontap, the natives of
// netapp.util.ONTAP and netapp.io.waflFile) and runs the named class's main with the rest of
// the arguments, as the filer's VM started jsh or fcp.
package ontap;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public class Launcher {
    public static void main(String[] args) throws Throwable {
        if (args.length == 0) {
            System.err.println("Usage: ontap.Launcher <class> [args...]");
            System.exit(2);
        }
        System.loadLibrary("ontap");
        try {
            Class.forName(args[0]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
