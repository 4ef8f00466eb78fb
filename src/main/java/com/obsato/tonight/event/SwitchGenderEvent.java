package com.obsato.tonight.event;

/**
 * EventBus event: the home screen's gender filter changed (0 all, 1 male, 2 female).
 */
public class SwitchGenderEvent {
    private int gender;

    public SwitchGenderEvent(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }
}
