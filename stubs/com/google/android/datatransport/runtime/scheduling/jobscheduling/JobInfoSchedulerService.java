// Stand-in for a library class that glue code names; only the members called.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;

public class JobInfoSchedulerService {
    public void jobFinished(JobParameters params, boolean wantsReschedule) {
    }
}
