/*
 * Trail attributes, each tied to a fixed snake_case string.
 */
package org.oblarel.data;

public enum TrailFeature {
    KidFriendly("good_for_kids"),
    DogFriendly("dogs_allowed_on_leash"),
    DogNoLeash("dogs_allowed_without_leash"),
    DogNotAllowed("dogs_not_allowed"),
    PackAnimals("may_encounter_pack_animals"),
    MtnBikes("may_encounter_mountains_bikes"),
    Motorized("may_encounter_motorized_vehicles"),
    PermitRequired("permit_or_pass_required_at_trailhead");

    /**
     * The string form lives here, not in name(): DogFriendly.name() is "DogFriendly", while its
     * value is "dogs_allowed_on_leash".
     */
    public final String value;

    TrailFeature(String value) {
        this.value = value;
    }
}
