package com.brisalin.cinemarkecuador.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AppJobCreator implements JobCreator {

    // Every tag is served by the configurations job.
    @Override
    public Job create(String tag) {
        // The tag is ignored, so even an unknown tag yields a job instead of null.
        return new ConfigurationsJob();
    }
}
