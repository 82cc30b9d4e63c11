package co.ralbevio.mobile.push.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Image caches for notification media, sized from the configuration: an in-memory cache and a
 * folder in the app's cache directory.
 */
public class MediaManager {

    private static LruCache<String, Bitmap> memoryCache;
    private static File fileCache;

    public static synchronized void initCache(Context context, MceSdkConfiguration configuration) {
        memoryCache = configuration.isUseInMemoryImageCache()
                ? new LruCache<String, Bitmap>(configuration.getInMemoryImageCacheCapacityInMB() * 1024 * 1024) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                } : null;
        fileCache = null;
        if (configuration.isUseFileImageCache()) {
            fileCache = new File(context.getCacheDir(), "mceImages");
            fileCache.mkdirs();
        }
    }
}
