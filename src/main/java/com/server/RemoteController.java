/*
 * Singleton that turns a request's act value into a call on the current SweeperActivity: "open"
 * calls openSDJ, "close" calls huicongSDJ, and any other value is only logged.
 */
package com.server;

import com.example.plusble.SweeperActivity;

import java.util.HashMap;

/**
 * Sweeper remote server
 * Control machine with the request command.
 *
 */
@SuppressWarnings("unused")
public class RemoteController {

	private static final String TAG = "RemoteController";

    private static RemoteController instance;
    private static SweeperActivity activity;

    private RemoteController(SweeperActivity activity) {
    	RemoteController.activity = activity;
    }

    public static synchronized RemoteController getInstance(SweeperActivity activity) {
        if (null == instance) {
            instance = new RemoteController(activity);
        }
        // The activity is static and replaced on every call, so control() always acts on the most
        // recently passed activity.
        RemoteController.activity = activity;
        return instance;
    }

    public void control(HashMap<String, String> params) {
    	String command = params.get("act");
    	Logg.info(TAG, "command: " + command);
    	if ("open".equals(command)) {
    		activity.openSDJ();
    	} else if ("close".equals(command)) {
    		activity.huicongSDJ();
    	}
    }

}
