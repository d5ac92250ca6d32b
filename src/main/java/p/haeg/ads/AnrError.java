package p.haeg.ads;

/** The main thread did not answer in time; its stack is this error's cause. */
public class AnrError extends Error {
    public AnrError(Throwable mainThreadStack) {
        super("Application Not Responding", mainThreadStack);
    }
}
