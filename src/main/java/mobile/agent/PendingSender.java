/*
 * Replays stored records through MobileAgent one by one, then clears the store when uploading is
 * allowed.
 */
package mobile.agent;

import android.content.Context;

final class PendingSender implements Runnable {

    private Context context;
    PendingSender(Context context)
    {
        this.context = context;
    }
    
    public final void run() {
        // In send mode 2 the run first waits sendDelay milliseconds before sending anything.
        if (MobileAgent.sendMode == 2) {
            try {
                Thread.sleep(MobileAgent.sendDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        String record;
        boolean status = true;
        // Records are drained until nextRecord returns an empty string, and the three-character
        // prefix picks the handler; the first false status stops the loop, and a record with
        // another prefix keeps the previous status.
        while (!(record = MobileAgent.nextRecord(context)).equals("")) {
            if (status)
            {
                if (record.substring(0,3).equals("act"))
                    status = MobileAgent.recordAction(context, record);
                else if (record.substring(0,3).equals("evn"))
                    status = MobileAgent.recordEvent(context, record, null);
                else if (record.substring(0,3).equals("err"))
                    status = MobileAgent.recordError(context, record);
            } else
                break;
            if (status)
                try {
                    Thread.sleep(0L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
        // Clearing happens whether or not the loop stopped early, but only when canUpload(context,
        // 1) is true.
        if (MobileAgent.canUpload(context, 1))
        {
            MobileAgent.clearRecords(context);
        }
    }
}
