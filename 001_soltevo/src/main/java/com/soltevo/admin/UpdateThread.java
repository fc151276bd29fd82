/*
 * Background loop that sends a status request when polling is on or the applet is visible. It then
 * registers itself with setDynamic and reloads the applet's values. Each pass sleeps about three
 * seconds in total and ignores any failure.
 */
package com.soltevo.admin;

/** Status Update Thread
 *
 * Periodically fetch status from the filer and update the display
 */
public class UpdateThread extends Thread {
    FilerCIFSOnOffUIApplet onOffApp;

    boolean poll = false;

    public void polloff() { poll = false; }
    public void pollon() { poll = true; }

    public UpdateThread(FilerCIFSOnOffUIApplet FCOOApplet) {
        setPriority(Thread.MIN_PRIORITY);
        onOffApp = FCOOApplet;
    }

    public void pause() {
        try { Thread.sleep(100); } catch (Exception e) {}
    }

    public void run() {
        while(true) {
            // pollon lets status requests continue while the applet is hidden.
            if(poll || onOffApp.isVisible()) {
                onOffApp.sendS();
            }

            try { Thread.sleep(1000); } catch (Exception e) {}


            onOffApp.setDynamic(this);

            try { onOffApp.loadValues(true, true); } catch (Exception e) {}

            try { Thread.sleep(2000); } catch (Exception e) {}
        }

    }
}
