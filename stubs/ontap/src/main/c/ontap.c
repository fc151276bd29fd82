/*
 * Stand-in for the filer VM's native layer: the natives of netapp.util.ONTAP and
 * netapp.io.waflFile, built into the filer's Java VM there, done here over POSIX on this
 * machine. setCurrentTimeMillis0 changes no clock (the machine is shared): it reports the
 * time it was asked to set on stderr.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>
#include <sys/wait.h>

extern char **environ;

/* ---- netapp.util.ONTAP ---- */

/* Runs the command line as a program of this machine and waits for it. The elements up to the
   first null, split on blanks, are the program and its arguments. No such program:
   IllegalArgumentException. */
JNIEXPORT void JNICALL Java_netapp_util_ONTAP_cmd_1exec(JNIEnv *env, jclass cls, jobjectArray cmdline)
{
    jsize n = (*env)->GetArrayLength(env, cmdline);
    size_t len = 1;
    jsize i;
    for (i = 0; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, cmdline, i);
        if (s == NULL) break;
        len += (*env)->GetStringUTFLength(env, s) + 1;
    }
    n = i;
    char *line = calloc(len, 1);
    char **argv = calloc(len / 2 + 2, sizeof(char *));
    for (i = 0; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, cmdline, i);
        const char *u = (*env)->GetStringUTFChars(env, s, NULL);
        strcat(strcat(line, " "), u);
        (*env)->ReleaseStringUTFChars(env, s, u);
    }
    int argc = 0;
    char *t;
    for (t = strtok(line, " \t"); t != NULL; t = strtok(NULL, " \t"))
        argv[argc++] = t;
    pid_t pid;
    int status;
    if (argc == 0 || posix_spawnp(&pid, argv[0], NULL, NULL, argv, environ) != 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
                         argc == 0 ? "empty command" : argv[0]);
    } else {
        while (waitpid(pid, &status, 0) < 0 && errno == EINTR)
            ;
    }
    free(argv);
    free(line);
}

JNIEXPORT void JNICALL Java_netapp_util_ONTAP_setCurrentTimeMillis0(JNIEnv *env, jclass cls, jlong millis)
{
    time_t secs = (time_t) (millis / 1000);
    struct tm *tm = gmtime(&secs);
    char when[64] = "?";
    if (tm != NULL)
        strftime(when, sizeof when, "%Y-%m-%d %H:%M:%S UTC", tm);
    fprintf(stderr, "ONTAP: asked to set the clock to %lld (%s); the stand-in leaves the clock alone\n",
            (long long) millis, when);
    fflush(stderr);
}

/* ---- netapp.io.waflFile ---- */

/* The file's path as File.getPath() gives it; hand it back with ReleaseStringUTFChars. */
static const char *path_of(JNIEnv *env, jobject file, jstring *js)
{
    jclass c = (*env)->FindClass(env, "java/io/File");
    *js = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, c, "getPath", "()Ljava/lang/String;"));
    return (*env)->GetStringUTFChars(env, *js, NULL);
}

static void set_int(JNIEnv *env, jobject o, jclass c, const char *name, jint v)
{
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"), v);
}

static void set_long(JNIEnv *env, jobject o, jclass c, const char *name, jlong v)
{
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, c, name, "J"), v);
}

#define MILLIS(ts) ((jlong) (ts).tv_sec * 1000 + (ts).tv_nsec / 1000000)

/* lstat into the fields waflFile reads. Types: 1 file, 2 directory, 3 block device,
   4 character device, 5 symlink, 6 socket, 7 FIFO; no such file leaves type 0. No creation
   time in POSIX: crtime is the change time. */
JNIEXPORT jboolean JNICALL Java_netapp_io_waflFile_stat(JNIEnv *env, jobject self)
{
    jclass c = (*env)->FindClass(env, "netapp/io/waflFile");
    jstring js;
    const char *p = path_of(env, self, &js);
    struct stat st;
    int r = lstat(p, &st);
    (*env)->ReleaseStringUTFChars(env, js, p);
    if (r != 0) {
        set_int(env, self, c, "type", 0);
        return JNI_FALSE;
    }
    mode_t m = st.st_mode;
    set_int(env, self, c, "type", S_ISREG(m) ? 1 : S_ISDIR(m) ? 2 : S_ISBLK(m) ? 3 : S_ISCHR(m) ? 4
            : S_ISLNK(m) ? 5 : S_ISSOCK(m) ? 6 : S_ISFIFO(m) ? 7 : 0);
    set_int(env, self, c, "perm", m & 07777);
    set_int(env, self, c, "nlink", (jint) st.st_nlink);
    set_int(env, self, c, "uid", (jint) st.st_uid);
    set_int(env, self, c, "gid", (jint) st.st_gid);
    set_long(env, self, c, "size", (jlong) st.st_size);
    set_int(env, self, c, "blocksize", (jint) st.st_blksize);
    set_int(env, self, c, "blocks", (jint) st.st_blocks);
    set_int(env, self, c, "fsid", (jint) st.st_dev);
    set_int(env, self, c, "fileid", (jint) st.st_ino);
    set_int(env, self, c, "specdata2", (jint) st.st_rdev);
    set_long(env, self, c, "atime", MILLIS(st.st_atim));
    set_long(env, self, c, "mtime", MILLIS(st.st_mtim));
    set_long(env, self, c, "ctime", MILLIS(st.st_ctim));
    set_long(env, self, c, "crtime", MILLIS(st.st_ctim));
    return JNI_TRUE;
}

/* Sends the file's bytes down the socket's descriptor; the count sent, or -1. */
JNIEXPORT jint JNICALL Java_netapp_io_waflFile_writeSocket0(JNIEnv *env, jobject self, jobject socket)
{
    jclass sc = (*env)->FindClass(env, "java/net/Socket");
    jclass ic = (*env)->FindClass(env, "java/net/SocketImpl");
    jclass dc = (*env)->FindClass(env, "java/io/FileDescriptor");
    jobject impl = (*env)->GetObjectField(env, socket, (*env)->GetFieldID(env, sc, "impl", "Ljava/net/SocketImpl;"));
    jobject fdo = impl == NULL ? NULL : (*env)->CallObjectMethod(env, impl,
        (*env)->GetMethodID(env, ic, "getFileDescriptor", "()Ljava/io/FileDescriptor;"));
    if (fdo == NULL)
        return -1;
    int sock = (*env)->GetIntField(env, fdo, (*env)->GetFieldID(env, dc, "fd", "I"));
    jstring js;
    const char *p = path_of(env, self, &js);
    int f = open(p, O_RDONLY);
    (*env)->ReleaseStringUTFChars(env, js, p);
    if (f < 0)
        return -1;
    char buf[8192];
    long long total = 0;
    ssize_t n;
    while ((n = read(f, buf, sizeof buf)) > 0) {
        ssize_t off = 0;
        while (off < n) {
            ssize_t w = write(sock, buf + off, n - off);
            if (w < 0 && errno != EINTR) {
                close(f);
                return -1;
            }
            off += w < 0 ? 0 : w;
        }
        total += n;
    }
    close(f);
    return n < 0 ? -1 : total > INT_MAX ? INT_MAX : (jint) total;
}

JNIEXPORT jboolean JNICALL Java_netapp_io_waflFile_chown0(JNIEnv *env, jobject self, jint uid, jint gid)
{
    jstring js;
    const char *p = path_of(env, self, &js);
    int r = chown(p, (uid_t) uid, (gid_t) gid);
    (*env)->ReleaseStringUTFChars(env, js, p);
    return r == 0;
}

JNIEXPORT jboolean JNICALL Java_netapp_io_waflFile_chmod0(JNIEnv *env, jobject self, jint perm)
{
    jstring js;
    const char *p = path_of(env, self, &js);
    int r = chmod(p, (mode_t) perm & 07777);
    (*env)->ReleaseStringUTFChars(env, js, p);
    return r == 0;
}

/* link0 and symlink0: linkpathname becomes a new name (hard link) or a symlink for this file. */
static jboolean make_link(JNIEnv *env, jobject self, jstring linkpathname, int soft)
{
    jstring js;
    const char *p = path_of(env, self, &js);
    const char *l = (*env)->GetStringUTFChars(env, linkpathname, NULL);
    int r = soft ? symlink(p, l) : link(p, l);
    (*env)->ReleaseStringUTFChars(env, linkpathname, l);
    (*env)->ReleaseStringUTFChars(env, js, p);
    return r == 0;
}

JNIEXPORT jboolean JNICALL Java_netapp_io_waflFile_link0(JNIEnv *env, jobject self, jstring linkpathname)
{
    return make_link(env, self, linkpathname, 0);
}

JNIEXPORT jboolean JNICALL Java_netapp_io_waflFile_symlink0(JNIEnv *env, jobject self, jstring linkpathname)
{
    return make_link(env, self, linkpathname, 1);
}

/* Creates this file as a node: type 0 block device, 1 character device, 2 FIFO (as the fcp
   server asks), with exactly perm (umask undone). The device number is specdata2, the form
   stat gives as major_minor(), or else dev_major:dev_minor. */
JNIEXPORT jboolean JNICALL Java_netapp_io_waflFile_mknod0(JNIEnv *env, jobject self, jint type, jint perm,
                                                          jint dev_major, jint dev_minor, jint specdata2)
{
    mode_t kind = type == 0 ? S_IFBLK : type == 1 ? S_IFCHR : type == 2 ? S_IFIFO : 0;
    if (kind == 0)
        return JNI_FALSE;
    dev_t dev = specdata2 != 0 ? (dev_t) (unsigned) specdata2 : makedev(dev_major, dev_minor);
    jstring js;
    const char *p = path_of(env, self, &js);
    int r = mknod(p, kind | ((mode_t) perm & 07777), dev);
    if (r == 0)
        r = chmod(p, (mode_t) perm & 07777);
    (*env)->ReleaseStringUTFChars(env, js, p);
    return r == 0;
}
