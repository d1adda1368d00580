package org.oblarel.data;

/**
 * A hike's details as kept for offline reading. HikeDetailsFragment holds one in cachedData; no
 * members are read yet.
 */
public final class HikeCacheEntry {
}
