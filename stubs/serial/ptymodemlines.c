/*
 * Stand-in for the modem status lines of a serial port, for runs where the "serial port" is a
 * pty (socat) joined to the PBX stand-in's modem: a pty has no CTS/DSR/CD/RTS/DTR lines, so
 * ioctl(TIOCMGET) on it fails and the launcher/LibraPC take the modem as absent (no CTS).
 * Loaded with LD_PRELOAD, this answers the modem-line ioctls on a pty as a serial port with a
 * modem attached would: CTS, DSR and CD on, RTS/DTR settable. Every other call goes to libc.
 * Build: cc -shared -fPIC -o ptymodemlines.so ptymodemlines.c -ldl
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <errno.h>
#include <stdarg.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>
#include <termios.h>

static int lines = TIOCM_RTS | TIOCM_DTR;

static int is_pty(int fd)
{
    struct stat st;
    /* Unix98 pty slaves have majors 136..143 */
    return fstat(fd, &st) == 0 && S_ISCHR(st.st_mode) && major(st.st_rdev) >= 136 && major(st.st_rdev) <= 143;
}

int ioctl(int fd, unsigned long request, ...)
{
    static int (*real_ioctl)(int, unsigned long, void *) = 0;
    va_list ap;
    void *arg;
    va_start(ap, request);
    arg = va_arg(ap, void *);
    va_end(ap);
    if (!real_ioctl)
        real_ioctl = (int (*)(int, unsigned long, void *)) dlsym(RTLD_NEXT, "ioctl");
    if ((request == TIOCMGET || request == TIOCMSET || request == TIOCMBIS || request == TIOCMBIC) && is_pty(fd)) {
        int *v = (int *) arg;
        switch (request) {
        case TIOCMGET: *v = lines | TIOCM_CTS | TIOCM_DSR | TIOCM_CD; break;
        case TIOCMSET: lines = *v & (TIOCM_RTS | TIOCM_DTR); break;
        case TIOCMBIS: lines |= *v & (TIOCM_RTS | TIOCM_DTR); break;
        case TIOCMBIC: lines &= ~(*v & (TIOCM_RTS | TIOCM_DTR)); break;
        }
        return 0;
    }
    return real_ioctl(fd, request, arg);
}
