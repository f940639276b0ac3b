package com.eldezo.tasteofindia.application;

/**
 * The restaurant server's address. Every request appends "cmd=NAME..." to it.
 */
public class App_URL {

    /** The one setting: the server, here the stub server on this machine (stubs/server.py). */
    public static final String BASE_URL = "http://127.0.0.1:8765/api?";

    public String mathappUrl() {
        return BASE_URL;
    }
}
