// Stand-in for the Bukkit API: how a world's land is generated.
package org.bukkit;

/**
 * Bukkit also has LARGE_BIOMES and AMPLIFIED.
 */
public enum WorldType {
	NORMAL, FLAT
}
