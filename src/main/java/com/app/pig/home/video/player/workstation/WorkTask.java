/*
 * Carries the id of one played item through WorkStation to VideoStorage.
 */
package com.app.pig.home.video.player.workstation;

public class WorkTask {
    public String id;

    public WorkTask(String id) {
        this.id = id;
    }
}
