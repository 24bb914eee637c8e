// Stand-in for Bukkit's Metadatable: the values plugins attach to a block or an entity, by key.
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Metadatable {
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, Collections.emptyList()));
    }

    /**
     * Drops other plugins' values; Bukkit keeps one per plugin.
     */
    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, Collections.singletonList(value));
    }
}
