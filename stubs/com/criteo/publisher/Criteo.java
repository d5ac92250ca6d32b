// Stand-in for the Criteo publisher SDK: no ad server; initialisation is checked and logged (tag "Criteo").
package com.criteo.publisher;

import android.app.Application;
import android.util.Log;

public class Criteo {
    public static class Builder {
        private final Application application;
        private final String publisherId;

        public Builder(Application application, String publisherId) {
            this.application = application;
            this.publisherId = publisherId;
        }

        public Builder debugLogsEnabled(boolean enabled) { return this; }

        public Criteo init() throws CriteoInitException {
            if (application == null || publisherId == null || publisherId.isEmpty()) throw new CriteoInitException("Criteo needs an application and a publisher id");
            Log.i("Criteo", "initialized for " + publisherId);
            return new Criteo();
        }
    }
}
