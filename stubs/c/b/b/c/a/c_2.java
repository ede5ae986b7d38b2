package c.b.b.c.a;

/**
 * Stand-in for the ad SDK's ad listener (not the real SDK): the callbacks that the screens
 * override, each empty by default.
 */
public class c_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** The ad sent the user out of the app. */
    public void c() {
    }

    /** The ad has loaded. */
    public void d() {
    }

    /** The ad was opened. */
    public void e() {
    }

    /** The ad was clicked. */
    public void k() {
    }
}
