/*
 * The providers of saved state by key; a key takes one provider only.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    public final Map<String, StateProvider> providers = new LinkedHashMap<>();

    public void registerProvider(String key, StateProvider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("A provider is already registered under " + key);
        }
        providers.put(key, provider);
    }
}
