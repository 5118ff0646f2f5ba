/*
 * A Runnable that stops the given guidance service with stopSelf when it is run.
 */
package app.guidance.reroute;

import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

public class StopServiceTask implements Runnable {
    public final GuidanceService service;

    public StopServiceTask(GuidanceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
