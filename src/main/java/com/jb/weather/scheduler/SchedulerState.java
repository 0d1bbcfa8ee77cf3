package com.jb.weather.scheduler;

/**
 * The state WeatherScheduler keeps.
 */
final class SchedulerState {
}
