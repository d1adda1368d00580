/*
 * Enumerates activity categories, each tied to a lowercase slug string that can differ from its
 * constant name, e.g. Foliage carries fall_foliage and Campsites carries established_campsites.
 */
package org.oblarel.data;

public enum ActivityType {
    Coast("coast"),
    Rivers("rivers"),
    Lakes("lakes"),
    Waterfalls("waterfalls"),
    OldGrowth("old_growth"),
    Foliage("fall_foliage"),
    WildflowersMeadows("wildflowers_meadows"),
    Views("mountain_views"),
    Summits("summits"),
    Wildlife("wildlife"),
    Ridges("ridges_passes"),
    Campsites("established_campsites");

    public final String slug;

    ActivityType(String slug) {
        this.slug = slug;
    }
}
