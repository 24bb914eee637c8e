// Stand-in for Bukkit's MetadataValue.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
