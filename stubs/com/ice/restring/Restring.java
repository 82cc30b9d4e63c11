// Replacement for the Restring library (com.ice.restring is not served here): strings set at run time,
// per language, override the app's string resources of the same name in a wrapped context.
package com.ice.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Restring {
    private static final Map<String, Map<String, String>> strings = new HashMap<>();

    private Restring() {
    }

    public static void init(Context context, RestringConfig config) {
    }

    public static void setString(String language, String key, String value) {
        synchronized (strings) {
            Map<String, String> forLanguage = strings.get(language);
            if (forLanguage == null) {
                forLanguage = new HashMap<>();
                strings.put(language, forLanguage);
            }
            forLanguage.put(key, value);
        }
    }

    static String getString(String language, String key) {
        synchronized (strings) {
            Map<String, String> forLanguage = strings.get(language);
            return forLanguage == null ? null : forLanguage.get(key);
        }
    }

    public static Context wrapContext(Context base) {
        return new ContextWrapper(base) {
            private Resources resources;

            @Override
            public Resources getResources() {
                if (resources == null) {
                    resources = new RestringResources(super.getResources());
                }
                return resources;
            }
        };
    }

    /** Answers getString/getText with the string set for the current language, if there is one. */
    static class RestringResources extends Resources {
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        private String override(int id) {
            try {
                Locale locale = getConfiguration().getLocales().get(0);
                return Restring.getString(locale.getLanguage(), getResourceEntryName(id));
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        @Override
        public String getString(int id) throws NotFoundException {
            String value = override(id);
            return value != null ? value : super.getString(id);
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            String value = override(id);
            return value != null ? value : super.getText(id);
        }
    }
}
