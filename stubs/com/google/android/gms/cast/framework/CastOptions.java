// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast.framework;

public class CastOptions {
    private final String receiverApplicationId;

    private CastOptions(String receiverApplicationId) { this.receiverApplicationId = receiverApplicationId; }

    public String getReceiverApplicationId() { return receiverApplicationId; }

    public static final class Builder {
        private String receiverApplicationId = "";

        public Builder setReceiverApplicationId(String id) { receiverApplicationId = id; return this; }
        public CastOptions build() { return new CastOptions(receiverApplicationId); }
    }
}
