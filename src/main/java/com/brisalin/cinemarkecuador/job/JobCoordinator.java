/*
 * Schedules a single job, tagged "Start Job", to run at once through the job library.
 */
package com.brisalin.cinemarkecuador.job;

import com.evernote.android.job.JobRequest;

public class JobCoordinator {

    public void start() {
        // Any exception from building or scheduling is printed and swallowed, so start() always
        // returns normally.
        try {
            new JobRequest.Builder("Start Job")
                    .startNow()
                    .build()
                    .schedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
