/*
 * Stand-in for the filer, the device every admin applet drives: an rsh server on TCP <host>:514
 * (and the SNMP agent of Agent.java on UDP <host>:161). Every command answers from the state in
 * the state directory: filer.properties (password, clock offset, time zone, options, volumes,
 * snapshots, quotas, interfaces, CIFS, SNMP settings), counters.properties (SNMP counters) and
 * the filer's own files under files/. An empty state directory gets a copy of the seed first.
 * Licences always refuse.
 */
package filer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;

public class Filer {
    static final String NOT_FOUND = " not found.  Type '?' for a list of commands\n";
    static final String[] LICENSES = {"nfs", "cifs", "http"};
    static final String[] MEDIA = {"thin", "Thin Net", "thick", "Thick", "tp", "Twisted", "tp-fd", "Twisted pair-fd",
                                   "100tx", "100tx", "100tx-fd", "100tx-fd", "100ext", "100ext"};
    final File dir, root;
    final Properties state = new Properties();
    long boot = System.currentTimeMillis();	// this machine's time of the last (re)boot
    ServerSocket rsh;
    boolean halted;
    final java.util.Timer timer = new java.util.Timer(true);

    public static void main(String[] a) throws Exception {
        if (a.length < 2) {
            System.err.println("usage: filer.Filer <state dir> <root password> [host]");
            System.exit(2);
        }
        new Filer(new File(a[0]), a[1]).start(a.length > 2 ? a[2] : "127.0.0.1");
        Thread.currentThread().join();
    }

    public Filer(File dir, String password) throws IOException {
        this.dir = dir.getAbsoluteFile();
        root = new File(this.dir, "files");
        String[] in = dir.list();
        if (in == null || in.length == 0) seed();
        try (InputStream i = new FileInputStream(new File(dir, "filer.properties"))) { state.load(i); }
        state.setProperty("password", password);
        for (String v : words("volumes")) new File(root, "vol/" + v).mkdirs();
        save();
    }

    /** Copies the seed (stubs/filer/seed, on the class path as seed/) into the state directory. */
    void seed() throws IOException {
        URL u = Filer.class.getResource("/seed/filer.properties");
        try {
            if (u.getProtocol().equals("jar")) {
                JarURLConnection c = (JarURLConnection) u.openConnection();
                c.setUseCaches(false);
                try (JarFile j = c.getJarFile()) {
                    for (JarEntry e : Collections.list(j.entries()))
                        if (e.getName().startsWith("seed/") && !e.isDirectory())
                            copy(j.getInputStream(e), new File(dir, e.getName().substring(5)));
                }
            } else {
                Path s = Paths.get(u.toURI()).getParent();
                try (Stream<Path> w = Files.walk(s)) {
                    for (Path p : (Iterable<Path>) w::iterator)
                        if (Files.isRegularFile(p)) copy(Files.newInputStream(p), new File(dir, s.relativize(p).toString()));
                }
            }
        } catch (URISyntaxException e) { throw new IOException(e); }
    }

    static void copy(InputStream i, File f) throws IOException {
        f.getParentFile().mkdirs();
        try (InputStream in = i) { Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING); }
    }

    synchronized void save() throws IOException {
        try (OutputStream o = new FileOutputStream(new File(dir, "filer.properties"))) {
            state.store(o, "Stand-in for the filer: its state");
        }
    }

    /** Binds rsh on TCP host:514 and the SNMP agent on UDP host:161, serving in daemon threads. */
    public void start(String host) throws IOException {
        rsh = new ServerSocket(514, 50, InetAddress.getByName(host));
        new Agent(this, host);
        daemon(() -> {
            while (true) {
                try {
                    Socket s = rsh.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    if (rsh.isClosed()) return;
                }
            }
        });
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** One rsh connection: "\0" localUser "\0" user:password "\0" command "\0", then 0 and the output. */
    void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String[] f = new String[4];
            // Standard rsh sends the client's stderr port number in the first of these four
            // fields, and a standard rshd connects back to that port for error output when it is
            // not zero. Here that field is read but never used, so all output, errors included,
            // goes back on this one connection.
            for (int i = 0; i < 4; i++) {
                StringBuilder b = new StringBuilder();
                int ch;
                while ((ch = in.read()) > 0) b.append((char) ch);
                if (ch < 0) return;
                f[i] = b.toString();
            }
            int colon = f[2].indexOf(':');
            String user = colon < 0 ? f[2] : f[2].substring(0, colon), pw = colon < 0 ? "" : f[2].substring(colon + 1);
            if (!user.equals("root") || !pw.equals(cut8(get("password")))) {
                out.write("\001Permission denied.\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String output;
            synchronized (this) {
                // taken before the 0 byte: a client that sends its next command at once waits for this one
                try { out.write(0); } catch (IOException e) { }
                output = run(f[3], in);
                save();
            }
            try { out.write(output.getBytes(StandardCharsets.ISO_8859_1)); } catch (IOException e) { }
        } catch (IOException e) {
            System.err.println("rsh: " + e);
        }
    }

    /** Runs a command line: sh-like words, "..." and '...' quotes, commands split at ; and newlines. */
    String run(String line, InputStream stdin) throws IOException {
        StringBuilder out = new StringBuilder();
        List<String> words = new ArrayList<>();
        StringBuilder w = null;
        for (int i = 0; i <= line.length(); i++) {
            char c = i < line.length() ? line.charAt(i) : ';';
            if (c == '"' || c == '\'') {
                int e = line.indexOf(c, i + 1);
                if (e < 0) e = line.length();
                w = (w == null ? new StringBuilder() : w).append(line, i + 1, e);
                i = e;
            } else if (c == '#' && w == null) {
                while (i + 1 < line.length() && line.charAt(i + 1) != '\n') i++;
            } else if (" \t;\n\r".indexOf(c) >= 0) {
                if (w != null) words.add(w.toString());
                w = null;
                if (c != ' ' && c != '\t' && !words.isEmpty()) {
                    out.append(command(words, stdin));
                    words = new ArrayList<>();
                }
            } else {
                w = (w == null ? new StringBuilder() : w).append(c);
            }
        }
        return out.toString();
    }

    String get(String k) { return state.getProperty(k, ""); }
    void put(String k, Object v) { state.setProperty(k, String.valueOf(v)); }
    List<String> words(String k) { return new ArrayList<>(Arrays.asList(get(k).trim().split("\\s+"))); }
    List<String> list(String k) {
        List<String> l = new ArrayList<>(Arrays.asList(get(k).split("\n")));
        l.remove("");
        return l;
    }
    void put(String k, List<String> l) { put(k, String.join("\n", l)); }
    static String arg(List<String> a, int i) { return i < a.size() ? a.get(i) : ""; }
    static String cut8(String p) { return p.length() > 8 ? p.substring(0, 8) : p; }
    static long num(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return -1; }
    }

    /** The filer's own clock: this machine's clock plus the offset that date and rdate set. */
    long now() { return System.currentTimeMillis() + (get("clock.offset").isEmpty() ? 0 : Long.parseLong(get("clock.offset"))); }
    void setClock(long t) { put("clock.offset", t - System.currentTimeMillis()); }
    SimpleDateFormat format(String p) {
        SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(get("timezone")));
        f.setLenient(false);
        return f;
    }
    String date() { return format("EEE MMM d HH:mm:ss zzz yyyy").format(new Date(now())) + "\n"; }

    /** A path of the filer, or null if it leaves the filer's files. */
    File file(String p) {
        Path r = root.toPath(), f = r.resolve(p.replaceFirst("^/+", "")).normalize();
        return p.startsWith("/") && f.startsWith(r) ? f.toFile() : null;
    }

    boolean isVol(String v) { return !v.isEmpty() && words("volumes").contains(v); }
    String rootVol() {
        for (String v : words("volumes")) if (words("vol." + v + ".options").contains("root")) return v;
        return "";
    }

    /** {KB, files} in use under a directory, in 4 KB blocks; with a volume name, that volume's share of files/. */
    long[] usage(File d, String vol) throws IOException {
        long[] u = new long[2];
        Path r = root.toPath();
        String rv = rootVol();
        try (Stream<Path> w = Files.walk(d.toPath())) {
            for (Path p : (Iterable<Path>) w::iterator) {
                Path q = r.relativize(p);
                String owner = q.getNameCount() > 1 && q.getName(0).toString().equals("vol") ? q.getName(1).toString() : rv;
                if (vol != null && !owner.equals(vol)) continue;
                u[0] += (p.toFile().length() + 4095) / 4096 * 4;
                u[1]++;
            }
        }
        return u;
    }

    String command(List<String> a, InputStream stdin) throws IOException {
        String w = a.get(0), s1 = arg(a, 1), s2 = arg(a, 2);
        switch (w) {
        case "rc_toggle_basic":
            return "";
        case "version":
            return "Filer stand-in 1.0\n";
        case "passwd":
            if (a.size() != 3) return "usage: passwd <old password> <new password>\n";
            if (!cut8(s1).equals(cut8(get("password")))) return "Sorry, old password incorrect.\n";
            put("password", s2);
            return "";
        case "rdfile": {
            File f = file(s1);
            if (f == null || !f.isFile()) return s1 + ": No such file or directory\n";
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        }
        case "wrfile": {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stdin.read(buf)) > 0; ) b.write(buf, 0, n);
            File f = file(s1);
            if (f == null || !f.getParentFile().isDirectory() || f.isDirectory()) return "wrfile: " + s1 + ": No such file or directory\n";
            Files.write(f.toPath(), b.toByteArray());
            return "";
        }
        case "date": {
            if (a.size() == 1) return date();
            ParsePosition p = new ParsePosition(0);
            Date d = format(s1.indexOf('.') < 0 ? "yyyyMMddHHmm" : "yyyyMMddHHmm.ss").parse(s1, p);
            if (d == null || p.getIndex() != s1.length()) return "usage: date [ccyymmddhhmm[.ss]]\n";
            setClock(d.getTime());
            return "";
        }
        case "rdate":
            try (Socket t = new Socket()) {	// RFC 868: seconds since 1900 on TCP port 37
                t.connect(new InetSocketAddress(s1, 37), 3000);
                t.setSoTimeout(3000);
                setClock(((new DataInputStream(t.getInputStream()).readInt() & 0xffffffffL) - 2208988800L) * 1000);
                return date();
            } catch (UnknownHostException e) {
                return "rdate: " + s1 + ": unknown host\n";
            } catch (IOException | IllegalArgumentException e) {
                return "rdate: " + s1 + ": " + e.getMessage() + "\n";
            }
        case "timezone":
            if (a.size() == 1) return "Current time zone is " + get("timezone") + "\n";
            if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(s1)) return "timezone: " + s1 + ": unknown time zone\n";
            put("timezone", s1);
            return "";
        case "vol": {
            if (!s1.equals("status")) return "usage: vol status\n";
            StringBuilder b = new StringBuilder(String.format("%15s %-10s %-17s %s\n", "Volume", "State", "Status", "Options"));
            for (String v : words("volumes")) b.append(String.format("%15s %-10s %-17s %s\n", v, "online", "normal", get("vol." + v + ".options")));
            return b.toString();
        }
        case "maxfiles": {
            int i = s1.equals("-f") ? 2 : 1;
            String v = arg(a, i);
            if (!isVol(v)) return "maxfiles: no volume named '" + v + "'\n";
            long used = usage(root, v)[1], n = num(arg(a, i + 1));
            if (a.size() == i + 1) return "Volume " + v + ": maximum number of files is currently " + get("vol." + v + ".maxfiles") + " (" + used + " used).\n";
            if (n < used) return "maxfiles: the maximum must be a number of at least " + used + "\n";
            put("vol." + v + ".maxfiles", n);
            return "";
        }
        case "quota":
            return quota(a);
        case "snap":
            return snap(a);
        case "ifconfig":
            return ifconfig(a);
        case "netstat": {
            StringBuilder b = new StringBuilder();
            if (s1.equals("-r")) {
                b.append("Type  Destination      Gateway          Metric\n");
                for (String r : list("routes")) b.append(String.format("%-5s %-16s %-16s %s\n", (Object[]) r.split(" ")));
                return b.toString();
            }
            if (!s1.equals("-i")) return "usage: netstat -i | -r\n";
            b.append("Name  Mtu   Network         Address          Ipkts Ierrs  Opkts Oerrs Collis Queue\n");
            for (String i : words("interfaces")) {
                String[] f = get("if." + i).split(" "), in = (list("if." + i + ".inet").isEmpty() ? "0.0.0.0 0 0" : list("if." + i + ".inet").get(0)).split(" ");
                b.append(String.format("%-5s %-5s %-15s %-15s %6d %5d %6d %5d %6d %5d\n", i, f[1], network(in[0], in[1]), in[0], 0, 0, 0, 0, 0, 0));
            }
            return b.toString();
        }
        case "df": {
            StringBuilder b = new StringBuilder("Filesystem              kbytes       used      avail capacity  Mounted on\n");
            for (String v : words("volumes")) {
                long kb = num(get("vol." + v + ".kbytes")) * (100 - num(get("vol." + v + ".reserve"))) / 100, used = usage(root, v)[0];
                b.append(String.format("%-20s %10d %10d %10d %5d%%   %s\n", "/vol/" + v + "/", kb, used, kb - used, used * 100 / Math.max(kb, 1), "/vol/" + v + "/"));
            }
            return b.toString();
        }
        case "uptime": {
            long s = (System.currentTimeMillis() - boot) / 1000;
            return String.format("%s up %d days, %02d:%02d:%02d\n", format("h:mma").format(new Date(now())).toLowerCase(), s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
        }
        case "sysconfig": {
            StringBuilder b = new StringBuilder();
            List<String> vols = words("volumes");
            if (s1.equals("-r")) {
                b.append("RAID configuration\nRAID Disk  Disk_ID#  HA.Disk_ID  Used (MB/blks)       Phys (MB/blks)\n");
                for (int i = 0; i < vols.size(); i++) {
                    long mb = num(get("vol." + vols.get(i) + ".kbytes")) / 1024;
                    b.append("Volume " + vols.get(i) + "\n");
                    for (int d = 2 * i; d < 2 * i + 2; d++)
                        b.append(String.format("%-9s  %-8d  8.%-8d  %d/%-14d %d/%d\n", d == 2 * i ? "parity" : "data", d, d, mb, mb * 256, mb + 2, (mb + 2) * 256));
                }
            } else if (s1.equals("-d")) {
                b.append("Disk vital product information\n HA# Disk_ID  Disk Vital Product Information\n");
                for (int d = 0; d < 2 * vols.size(); d++) b.append(String.format(" 8   %-7d  STAND-IN DISK %04d\n", d, d));
            } else {
                b.append("Filer stand-in 1.0\n\tSystem ID: 0000000001\n");
                for (String i : words("interfaces")) b.append("\tNetwork interface " + i + "\n");
                for (String v : vols) b.append("\tVolume " + v + ": " + num(get("vol." + v + ".kbytes")) / 1024 + " MB\n");
            }
            return b.toString();
        }
        case "cifs":
            return cifs(a);
        case "options": {
            if (a.size() == 1) {
                StringBuilder b = new StringBuilder();
                for (String k : new TreeSet<>(state.stringPropertyNames()))
                    if (k.startsWith("option.")) b.append(String.format("%-31s %s\n", k.substring(7), get(k)));
                return b.toString();
            }
            if (!state.containsKey("option." + s1)) return "No such option: " + s1 + "\n";
            if (a.size() == 2) return String.format("%-31s %s\n", s1, get("option." + s1));
            put("option." + s1, String.join(" ", a.subList(2, a.size())));
            return s1.equals("pcnfsd.enable") ? "pcnfsd is " + (s2.equals("on") ? "" : "NOT ") + "running\n" : "";
        }
        case "nfs": case "ndmpd": case "routed": {
            boolean status = w.equals("nfs") ? a.size() == 1 : s1.equals("status");
            if (!status && !s1.equals("on") && !s1.equals("off")) return "usage: " + w + (w.equals("nfs") ? " [on|off]\n" : " status|on|off\n");
            if (!status) put("option." + w + ".enable", s1);
            boolean on = get("option." + w + ".enable").equals("on");
            if (w.equals("nfs")) return "NFS server is " + (on ? "" : "NOT ") + "running.\n";
            if (w.equals("ndmpd")) return status ? "ndmpd " + (on ? "ON.\n" : "OFF.\n") : on ? "NDMP server is running.\n" : "";
            return status ? "RIP snooping is " + (on ? "on\n" : "off\n") : "";
        }
        case "route": {
            List<String> routes = list("routes");
            if (!s2.equals("net") && !s2.equals("host") || arg(a, 4).isEmpty()) return "usage: route add|delete net|host destination gateway [metric]\n";
            String r = s2 + " " + arg(a, 3) + " " + arg(a, 4) + " ";
            if (s1.equals("add")) routes.add(r + (a.size() > 5 ? a.get(5) : "1"));
            else if (!s1.equals("delete") || !routes.removeIf(x -> x.startsWith(r))) return "route: " + arg(a, 3) + ": not in table\n";
            put("routes", routes);
            return "";
        }
        case "snmp":
            return snmp(a);
        case "license": {
            StringBuilder b = new StringBuilder();
            if (a.size() == 1) {
                for (String l : LICENSES) b.append(l + " not licensed\n");
                return b.toString();
            }
            String[] p = s1.split("=", 2);
            if (p.length < 2 || !Arrays.asList(LICENSES).contains(p[0])) return "license: unknown service " + p[0] + "\n";
            return p[1].equalsIgnoreCase("DISABLE") ? p[0] + " unlicensed.\n" : "license: " + p[0] + ": invalid license code\n";
        }
        case "halt": case "reboot": {
            int t = a.indexOf("-t");
            long min = t < 0 ? 0 : num(arg(a, t + 1));
            if (min < 0) return "usage: " + w + " [-d] [-t minutes]\n";
            boolean reboot = w.equals("reboot");
            timer.schedule(new TimerTask() {
                public void run() { shutdown(reboot); }
            }, min * 60000);
            return "";
        }
        }
        return w + NOT_FOUND;
    }

    synchronized void shutdown(boolean reboot) {
        if (!reboot) {
            halted = true;
            try { rsh.close(); } catch (IOException e) { }
            return;
        }
        boot = System.currentTimeMillis();
        if (!get("cifs.state").isEmpty()) put("cifs.state", 7);
        state.remove("cifs.downat");
    }

    /** A dotted address as a number. */
    static long dotted(String a) {
        long n = 0;
        for (String o : a.split("\\.")) n = n * 256 + Integer.parseInt(o);
        return n;
    }

    static String network(String addr, String mask) {
        try {
            long n = dotted(addr) & Long.parseLong(mask, 16);
            return (n >> 24 & 255) + "." + (n >> 16 & 255) + "." + (n >> 8 & 255) + "." + (n & 255);
        } catch (RuntimeException e) {
            return addr;
        }
    }

    String quota(List<String> a) throws IOException {
        String s1 = arg(a, 1), v = arg(a, 2), k = "vol." + v + ".quota";
        StringBuilder b = new StringBuilder();
        switch (s1) {
        case "":
            for (String x : words("volumes")) b.append(x + ": quotas are " + (get("vol." + x + ".quota").equals("on") ? "on" : "off") + ".\n");
            return b.toString();
        case "on":
            if (!isVol(v)) break;
            if (!file("/etc/quotas").isFile()) return "quota: Can't open /etc/quotas: No such file or directory\n";
            put(k, "on");
            return "Starting quota initialization.\n";
        case "off":
            if (!isVol(v)) break;
            put(k, "off");
            return "";
        case "resize":
            if (!isVol(v)) break;
            return get(k).equals("on") ? "" : "quota: quotas are off on " + v + "\n";
        case "qtree": {
            String[] p = v.split("/");
            File d = file("/" + v);
            if (p.length != 3 || !p[0].equals("vol") || !isVol(p[1]) || d == null) return "quota: Can't create quota tree (Invalid argument).\n";
            if (d.exists()) return "quota: Can't create quota tree (File exists).\n";
            return d.mkdir() ? "" : "quota: Can't create quota tree (I/O error).\n";
        }
        case "report": {
            File q = file("/etc/quotas");
            b.append("                                  K-Bytes             Files\n");
            b.append("Type       ID    Volume    Tree      Used    Limit    Used    Limit   Quota Specifier\n");
            b.append("-----  --------  --------  --------  -------  -------  -------  -------  ---------------\n");
            int rows = 0;
            for (String l : q.isFile() ? Files.readAllLines(q.toPath(), StandardCharsets.ISO_8859_1) : new ArrayList<String>()) {
                String[] f = l.replaceFirst("#.*", "").trim().split("\\s+");
                if (f.length < 3) continue;
                String type = f[1].startsWith("t") ? "tree" : f[1].startsWith("u") ? "user" : "group";
                String[] at = (type.equals("tree") ? f[0] : f[1].replaceFirst("^[^@]*@?", "")).split("/");
                String vol = at.length > 2 ? at[2] : rootVol(), tree = type.equals("tree") && at.length > 3 ? at[3] : "-";
                if (!get("vol." + vol + ".quota").equals("on") || type.equals("tree") && tree.equals("-")) continue;
                File t = file("/vol/" + vol + "/" + tree);
                long[] u = type.equals("tree") && t != null && t.isDirectory() ? usage(t, null) : new long[2];
                b.append(String.format("%-5s  %8s  %-8s  %-8s  %7d  %7s  %7d  %7s   %s\n", type, type.equals("tree") ? ++rows : f[0], vol, tree,
                                       u[0], limit(f[2]), u[1], f.length > 3 ? limit(f[3]) : "-", f[0]));
            }
            boolean any = false;
            for (String x : words("volumes")) any |= get("vol." + x + ".quota").equals("on");
            return any ? b.toString() : "quota: quotas are off.\n";
        }
        default:
            return "usage: quota [on|off|resize volume | qtree name | report]\n";
        }
        return "quota: no volume named '" + v + "'\n";
    }

    /** A quota limit in K (suffix K, M or G; none means K), or "-". */
    static String limit(String s) {
        int m = "KMG".indexOf(Character.toUpperCase(s.charAt(s.length() - 1)));
        long n = num(m < 0 ? s : s.substring(0, s.length() - 1));
        return n < 0 ? "-" : String.valueOf(n << (10 * Math.max(m, 0)));
    }

    String snap(List<String> a) {
        String s1 = arg(a, 1), v = arg(a, 2), n = arg(a, 3), n2 = arg(a, 4), k = "vol." + v + ".";
        if (!isVol(v)) return "snap: no volume named '" + v + "'\n";
        List<String> snaps = list(k + "snaps");	// "NAME TIME" lines
        int i = 0;
        while (i < snaps.size() && !snaps.get(i).startsWith(n + " ")) i++;
        boolean found = i < snaps.size() && !n.isEmpty();
        switch (s1) {
        case "list": {
            StringBuilder b = new StringBuilder("Volume " + v + " working...\n\n  %/used       %/total  date          name\n"
                                                + "----------  ----------  ------------  --------\n");
            for (String s : snaps) {
                String[] p = s.split(" ");
                b.append("  0% ( 0%)    0% ( 0%)  " + format("MMM dd HH:mm").format(new Date(num(p[1]))) + "  " + p[0] + "\n");
            }
            return b.toString();
        }
        case "create":
            if (n.isEmpty() || !n.matches("\\S+")) return "snap: invalid snapshot name '" + n + "'\n";
            if (found) return "snap: snapshot " + n + " already exists\n";
            snaps.add(n + " " + now());
            put(k + "snaps", snaps);
            return "creating snapshot...\n";
        case "delete":
            if (!found) return "snap: no snapshot named " + n + "\n";
            snaps.remove(i);
            put(k + "snaps", snaps);
            return "deleting snapshot...\n";
        case "rename":
            if (!found) return "snap: no snapshot named " + n + "\n";
            if (!n2.matches("\\S+") || snaps.stream().anyMatch(s -> s.startsWith(n2 + " "))) return "snap: cannot rename to '" + n2 + "'\n";
            snaps.set(i, n2 + snaps.get(i).substring(n.length()));
            put(k + "snaps", snaps);
            return "";
        case "reserve":
            if (a.size() == 3)
                return "Volume " + v + ": current snapshot reserve is " + get(k + "reserve") + "% or "
                    + num(get(k + "kbytes")) * num(get(k + "reserve")) / 100 + " k-bytes.\n";
            if (num(n) < 0 || num(n) > 100) return "snap: invalid snapshot reserve '" + n + "'\n";
            put(k + "reserve", num(n));
            return "";
        case "sched": {
            if (a.size() == 3) return "Volume " + v + ": " + get(k + "sched") + (get(k + "sched").endsWith("@") ? "-" : "") + "\n";
            String[] h = arg(a, 5).split("@", 2);
            if (num(n) < 0 || num(n2) < 0 || h.length < 2 || num(h[0]) < 0 || !h[1].matches("([0-9]|1[0-9]|2[0-3])?(,([0-9]|1[0-9]|2[0-3]))*"))
                return "usage: snap sched volume weeks days hours[@list]\n";
            put(k + "sched", num(n) + " " + num(n2) + " " + num(h[0]) + "@" + h[1]);
            return "";
        }
        }
        return "usage: snap list|create|delete|rename|reserve|sched volume ...\n";
    }

    String ifconfig(List<String> a) {
        String i = arg(a, 1);
        if (i.equals("-a")) {
            StringBuilder b = new StringBuilder();
            for (String x : words("interfaces")) b.append(ifconfig(Arrays.asList("ifconfig", x)));
            return b.toString();
        }
        if (!words("interfaces").contains(i)) return "ifconfig: " + i + ": no such interface\n";
        String[] f = get("if." + i).split(" ", 4);	// flags mtu [ether media]
        List<String> inet = list("if." + i + ".inet");	// "ADDR MASK BROADCAST" lines, the first the address
        if (a.size() == 2) {
            StringBuilder b = new StringBuilder(i + ": flags=<" + f[0] + "> mtu " + f[1] + "\n");
            for (String l : inet) {
                String[] p = l.split(" ");
                b.append("\tinet " + p[0] + " netmask " + p[1] + " broadcast " + p[2] + "\n");
            }
            if (f.length > 3) b.append("\tether " + f[2] + " (" + f[3] + ")\n");
            return b.toString();
        }
        List<String> flags = new ArrayList<>(Arrays.asList(f[0].split(",")));
        String addr = null, mask = null, bc = null, alias = null;
        for (int k = 2; k < a.size(); k++) {
            String x = a.get(k), next = arg(a, k + 1);
            switch (x) {
            case "up": if (!flags.contains("UP")) flags.add(0, "UP"); break;
            case "down": flags.remove("UP"); break;
            case "netmask": if ((mask = hexmask(next)) == null) return "ifconfig: bad netmask " + next + "\n"; k++; break;
            case "broadcast": bc = next; k++; break;
            case "mtusize": if (num(next) <= 0) return "ifconfig: bad mtusize " + next + "\n"; f[1] = next; k++; break;
            case "mediatype": {
                int m = Arrays.asList(MEDIA).indexOf(next);
                if (m < 0 || m % 2 != 0 || f.length < 4) return "ifconfig: bad mediatype " + next + "\n";
                f[3] = MEDIA[m + 1];
                k++;
                break;
            }
            case "alias": alias = next; k++; break;
            case "-alias":
                if (!inet.removeIf(l -> l.startsWith(next + " "))) return "ifconfig: " + next + ": no such alias\n";
                k++;
                break;
            default: addr = x;
            }
        }
        String al = alias;
        if (alias != null && inet.stream().noneMatch(l -> l.startsWith(al + " ")))
            inet.add(alias + " " + (mask == null ? "ffffffff" : mask) + " " + (bc == null ? alias : bc));
        if (alias == null && (addr != null || mask != null || bc != null)) {
            String[] p = (inet.isEmpty() ? "0.0.0.0 0 0.0.0.0" : inet.remove(0)).split(" ");
            inet.add(0, (addr == null ? p[0] : addr) + " " + (mask == null ? p[1] : mask) + " " + (bc == null ? p[2] : bc));
        }
        f[0] = String.join(",", flags);
        put("if." + i, String.join(" ", f));
        put("if." + i + ".inet", inet);
        return "";
    }

    /** A netmask, dotted or hex, as bare hex. */
    static String hexmask(String m) {
        try {
            if (m.indexOf('.') < 0) return Long.toHexString(Long.parseLong(m.replaceFirst("^0x", ""), 16));
            return String.format("%08x", dotted(m));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The CIFS state of the SNMP statOid: 7 up, 1 coming down, 8 down; "" never set up. */
    synchronized String cifsState() {
        long at = num(get("cifs.downat"));
        if (at > 0 && now() >= at) {
            put("cifs.state", 8);
            state.remove("cifs.downat");
        }
        return get("cifs.state");
    }

    String cifs(List<String> a) throws IOException {
        String s1 = arg(a, 1), st = cifsState();
        boolean running = st.equals("7") || st.equals("1");
        switch (s1) {
        case "":
            return st.isEmpty() ? "CIFS not configured.\n" : running ? "CIFS server is running.\n" : "CIFS not running.\n";
        case "restart":
            if (st.isEmpty()) return "CIFS not configured.\n";
            put("cifs.state", 7);
            state.remove("cifs.downat");
            return "CIFS server is running.\n";
        case "terminate": {
            if (!running) return "CIFS not running.\n";
            String t = a.indexOf("-t") < 0 ? "0" : arg(a, a.indexOf("-t") + 1);
            state.remove("cifs.downat");
            if (t.equals("abort")) {
                put("cifs.state", 7);
                return "";
            }
            if (num(t) < 0) return "cifs terminate: invalid time '" + t + "'\n";
            put("cifs.state", num(t) == 0 ? 8 : 1);
            if (num(t) > 0) put("cifs.downat", now() + num(t) * 60000);
            return num(t) == 0 ? "CIFS local server has shut down.\n" : "";
        }
        case "sessions": {
            if (st.isEmpty()) return "CIFS not configured.\n";
            if (!running) return "CIFS not running.\n";
            List<String> ses = list("cifs.sessions");
            return "CIFS server " + get("cifs.name") + ", " + (get("cifs.joined").equals("1") ? "domain " + get("cifs.domain") : "workgroup " + get("cifs.workgroup"))
                + "\n" + ses.size() + (ses.size() == 1 ? " session" : " sessions") + "\n====================================================\nPC (user)                 #shares   #files\n"
                + (ses.isEmpty() ? "" : String.join("\n", ses) + "\n");
        }
        case "setup": {
            Map<String, List<String>> o = new HashMap<>();
            List<String> cur = null;
            for (String x : a.subList(2, a.size())) {
                if (x.startsWith("-")) o.put(x, cur = new ArrayList<>());
                else if (cur != null) cur.add(x);
            }
            if (o.containsKey("-w")) put("cifs.wins", String.join(" ", o.get("-w")));
            if (o.containsKey("-name")) put("cifs.name", arg(o.get("-name"), 0));
            if (o.containsKey("-workgroup")) put("cifs.workgroup", arg(o.get("-workgroup"), 0));
            if (o.containsKey("-domain")) {
                put("cifs.domain", arg(o.get("-domain"), 0));
                put("cifs.joined", 1);
            }
            if (o.containsKey("-security")) put("cifs.security", arg(o.get("-security"), 0));
            if (o.containsKey("-root")) put("password", arg(o.get("-root"), 0));
            put("cifs.state", 7);
            state.remove("cifs.downat");
            writeCifsConfig();
            return "";
        }
        case "shares":
            return shares(a);
        case "access": {
            boolean del = arg(a, 2).equals("-delete"), g = arg(a, del ? 4 : 3).equals("-g");
            int k = (del ? 3 : 2) + (g ? 1 : 0);
            String share = arg(a, del ? 3 : 2), who = arg(a, k + 1) + (g ? "{g}" : ""), rights = arg(a, k + 2).toLowerCase();
            if (!state.containsKey("share." + share)) return "cifs access: no share named " + share + "\n";
            List<String> acl = list("acl." + share);	// "MODE NAME" lines, NAME{g} for a group
            boolean had = acl.removeIf(l -> l.substring(4).equals(who));
            if (!del && !rights.matches("[r-][w-][x-]")) return "cifs access: invalid rights '" + rights + "'\n";
            if (del && !had) return "cifs access: " + who + " has no access to " + share + "\n";
            if (!del) acl.add(rights + " " + who);
            put("acl." + share, acl);
            writeCifsConfig();
            return "";
        }
        case "mkdir": {
            File d = file(arg(a, 4));
            if (d == null || !d.getParentFile().isDirectory() || !d.mkdir() && !d.isDirectory()) return "cifs mkdir: cannot create " + arg(a, 4) + "\n";
            return "";
        }
        }
        return "usage: cifs [setup|shares|access|mkdir|sessions|terminate|restart] ...\n";
    }

    String shares(List<String> a) throws IOException {
        String op = arg(a, 2), n = arg(a, 3), k = "share." + n;
        switch (op) {
        case "-add": {
            if (state.containsKey(k)) return "cifs shares: share " + n + " already exists\n";
            File d = file(arg(a, 4));
            if (d == null || !d.isDirectory()) return "The directory " + arg(a, 4) + " does not exist.\n";
            put(k, arg(a, 4) + "\t" + arg(a, 5));
            break;
        }
        case "-delete":
            if (state.remove(k) == null) return "cifs shares: no share named " + n + "\n";
            state.remove("acl." + n);
            break;
        case "-change":
            if (!state.containsKey(k)) return "cifs shares: no share named " + n + "\n";
            put(k, get(k).split("\t")[0] + "\t" + arg(a, 4));
            break;
        default: {
            StringBuilder b = new StringBuilder("Name            Mount Point                     Description\n");
            for (String s : new TreeSet<>(state.stringPropertyNames())) {
                if (!s.startsWith("share.") || !op.isEmpty() && !s.equals("share." + op)) continue;
                String[] p = (get(s) + "\t").split("\t");
                String c = p.length > 1 ? p[1] : "";
                b.append(p[0].length() < 32 ? String.format("%-16s%-32s%s\n", s.substring(6), p[0], c)
                         : String.format("%-16s%s\n\t\t\t\t\t\t\t%s\n", s.substring(6), p[0], c));
                List<String> acl = list("acl." + s.substring(6));
                if (acl.isEmpty()) b.append("\t\t\t** no CIFS access **\n");
                for (String l : acl) b.append("\t\t\t" + l + "\n");
            }
            return b.toString();
        }
        }
        writeCifsConfig();
        return "";
    }

    /** /etc/cifsconfig.txt: the commands that set up CIFS as it stands now. */
    void writeCifsConfig() throws IOException {
        StringBuilder b = new StringBuilder();
        if (!get("cifs.state").isEmpty())
            b.append("cifs setup" + (get("cifs.wins").isEmpty() ? "" : " -w " + get("cifs.wins")) + (get("cifs.name").isEmpty() ? "" : " -name " + get("cifs.name"))
                     + (get("cifs.joined").equals("1") ? " -domain " + get("cifs.domain") : " -workgroup " + get("cifs.workgroup")) + " -security " + get("cifs.security") + "\n");
        for (String s : new TreeSet<>(state.stringPropertyNames())) {
            if (!s.startsWith("share.")) continue;
            String n = s.substring(6), p[] = (get(s) + "\t").split("\t");
            b.append("cifs shares -add " + quote(n) + " " + quote(p[0]) + " " + quote(p.length > 1 ? p[1] : "") + "\n");
            for (String l : list("acl." + n))
                b.append("cifs access " + quote(n) + (l.endsWith("{g}") ? " -g " + quote(l.substring(4, l.length() - 3)) : " " + quote(l.substring(4))) + " " + l.substring(0, 3) + "\n");
        }
        Files.write(file("/etc/cifsconfig.txt").toPath(), b.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    static String quote(String s) {
        return s.isEmpty() || s.matches(".*[ \t'\";#].*") ? "\"" + s.replace("\"", "\"'\"'\"") + "\"" : s;
    }

    String snmp(List<String> a) {
        String s1 = arg(a, 1), s2 = arg(a, 2), s3 = arg(a, 3), k = "snmp." + s1;
        List<String> l = list(k);
        switch (s1) {
        case "contact": case "location":
            if (a.size() == 2) return get("option.snmp." + s1) + "\n";
            put("option.snmp." + s1, String.join(" ", a.subList(2, a.size())));
            return "";
        case "init":
            if (a.size() == 2) return get("option.snmp.init") + "\n";
            if (!s2.equals("0") && !s2.equals("1")) return "usage: snmp init [0|1]\n";
            put("option.snmp.init", s2);
            return "";
        case "community":	// "ro NAME" / "rw NAME" lines
            if (a.size() == 2) return String.join("\n", l) + "\n";
            if (!s3.equals("ro") && !s3.equals("rw") || arg(a, 4).isEmpty()) return "usage: snmp community [add|delete ro|rw name]\n";
            if (s2.equals("add") && !l.contains(s3 + " " + arg(a, 4))) l.add(s3 + " " + arg(a, 4));
            else if (!s2.equals("delete") || !l.remove(s3 + " " + arg(a, 4))) return "snmp: no community " + arg(a, 4) + "\n";
            put(k, l);
            return "";
        case "traphost":	// "HOST ADDRESS" lines
            if (a.size() == 2) return String.join("\n", l) + "\n";
            if (s2.equals("add")) {
                try {
                    l.add(s3 + " " + InetAddress.getByName(s3).getHostAddress());
                } catch (UnknownHostException e) {
                    return "snmp: " + s3 + ": unknown host\n";
                }
            } else if (!s2.equals("delete") || !l.removeIf(x -> x.startsWith(s3 + " "))) {
                return "snmp: no traphost " + s3 + "\n";
            }
            put(k, l);
            return "";
        }
        return "usage: snmp contact|location|init|community|traphost ...\n";
    }
}
