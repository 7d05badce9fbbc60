package com.raldarel.aggregate.api.impl.work;

import com.raldarel.aggregate.api.TaskExecutor;

/**
 * The aggregate layer's TaskExecutor (no WorkManager is packaged in this app).
 */
public class WorkManagerTaskExecutor implements TaskExecutor {
}
