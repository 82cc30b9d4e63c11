// Replacement for the Restring library's config (com.ice.restring is not served here).
package com.ice.restring;

public class RestringConfig {
    final boolean persist;

    private RestringConfig(boolean persist) {
        this.persist = persist;
    }

    public static class Builder {
        private boolean persist = true;

        public Builder persist(boolean persist) {
            this.persist = persist;
            return this;
        }

        public RestringConfig build() {
            return new RestringConfig(persist);
        }
    }
}
