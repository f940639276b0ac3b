/*
 * Shared string constants for a server address, a project id and the message key.
 */
package com.eldezo.tasteofindia.application;

public interface Config {

    // CONSTANTS
    String APP_SERVER_URL = "http://192.168.10.10/gcmserverps/gcm.php/?shareRegId=1";

    // Google project id
    String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

    String MESSAGE_KEY = "message";
}
