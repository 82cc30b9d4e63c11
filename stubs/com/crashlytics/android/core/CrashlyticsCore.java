// Stand-in for Crashlytics' core kit (crash reporting service, not served here).
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
