/*
 * Eager singleton that caches storage providers by category name in a Hashtable.
 */
package com.tornerex.lib.service.storage;

import com.tornerex.lib.service.storage.pref.PreferenceProvider;

import java.util.Hashtable;

public class ProviderFactory {
    public static ProviderFactory getInstance() {
        return ourInstance;
    }

    private static final ProviderFactory ourInstance = new ProviderFactory();

    private Hashtable<String, IStorageProvider> providers = new Hashtable<>();

    private ProviderFactory() {
    }

    /**
     * Hashtable rejects null keys, so a null category throws NullPointerException.
     */
    public IStorageProvider getProvider(String category) {
        return providers.get(category);
    }

    public PreferenceProvider getPreferenceProvider(String category, int mode) {
        IStorageProvider provider = getProvider(category);
        // A missing entry, or one of another provider type, is replaced with a new
        // PreferenceProvider. The mode matters only at creation, so a later call with a different
        // mode gets the cached provider unchanged.
        if (provider == null || !(provider instanceof PreferenceProvider)) {
            provider = new PreferenceProvider(category, mode);
            providers.put(category, provider);
        }
        return (PreferenceProvider) provider;
    }
}
