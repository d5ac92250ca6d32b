/*
 * Static helpers that route an AdStateMachine's events through a chosen MediationEventListener and
 * then hand the machine to the lifecycle manager.
 */
package p.haeg.ads;

public final class AdLoadHelper {

    /**
     * Bit value 2 in flags drops the supplied listener so the target's existing one is kept; for
     * example flags 3 gives 3 & 2 = 2, so null is passed on.
     */
    public static void loadWithDefaults(AdStateMachine adWrapperBase, MediationEventListener adEventListener, int flags, Object object) throws Exception {
        attachAndRegister(adWrapperBase, (flags & 2) != 0 ? null : adEventListener);
    }

    /**
     * The forwarding target is read before setListener replaces it. That way the wrapper calls the
     * machine's previous listener, not itself. Registration happens only after the new listener is
     * in place.
     */
    public static final <T> void attachAndRegister(AdStateMachine<T> target, MediationEventListener<T> listener) throws Exception {
        final MediationEventListener forwarding =
                listener == null ? target.getListener() : listener;

        // forward every event to the chosen listener
        target.setListener((eventId, timeStamp, data) -> AdLoadHelper.invokeCallback(forwarding, eventId, timeStamp, data));

        // register with the lifecycle manager
        AdLifecycleManager.getInstance().sendBlocking(target);
    }

    public static final void invokeCallback(MediationEventListener listener,
                                            AdEventType eventType,
                                            String networkName,
                                            Object payload) {
        if (listener != null) {
            listener.onAdResult(eventType, networkName, payload);
        }
    }
}
