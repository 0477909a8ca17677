package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's job parameters (a library that no registry serves); the app
 * reads none of them.
 */
public interface JobParameters {
}
