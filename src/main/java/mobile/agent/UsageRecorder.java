/*
 * Thread that performs one MobileAgent recording call, chosen by the type number given at
 * construction, so the work runs off the caller's thread once started.
 */
package mobile.agent;

import android.content.Context;
import android.util.Log;

public final class UsageRecorder extends Thread {

	private Context context; 
    private int eventType; 
    private String eventName = "";
    private String eventValue = "";

    UsageRecorder(Context context, int type)
    {
        this.context = context;
        eventType = type;
    }

    public final void run() {
        try {
            // Types 1, 2, 3, 4, 6 and 8 map to action, event, clear, error, session start and
            // session end; any other type does nothing.
            switch (eventType) {
            case 1:
                MobileAgent.recordAction(context, eventName);
                break;
            case 2:
                MobileAgent.recordEvent(context, eventName, eventValue);
                break;
            case 3:
                MobileAgent.clearRecords(context);
                break;
            case 4:
                MobileAgent.recordError(context, null);
                break;
            case 6:
                MobileAgent.startSession(context);
                break;
            case 8:
                MobileAgent.endSession(context);
                break;
            default:
                break;
            }
        } catch (Exception exception) {
            Log.e("MobileAgent", "Exception occurred when recording usage.");
            exception.printStackTrace();
        }
    }
}
