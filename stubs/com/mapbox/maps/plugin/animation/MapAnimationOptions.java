// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.plugin.animation.MapAnimationOptions (not served).
package com.mapbox.maps.plugin.animation;

/**
 * Holds only a duration, null unless the builder set one.
 */
public class MapAnimationOptions {
    private final Long duration;

    private MapAnimationOptions(Long duration) {
        this.duration = duration;
    }

    public Long getDuration() {
        return duration;
    }

    public static class Builder {
        private Long duration;

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public MapAnimationOptions build() {
            return new MapAnimationOptions(duration);
        }
    }
}
