package com.raldarel.aggregate.api;

/**
 * Background task executor of the aggregate layer (AggregateAPI.getTaskExecutor).
 */
public interface TaskExecutor {
}
