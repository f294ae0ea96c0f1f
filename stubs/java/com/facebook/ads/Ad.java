package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network. An
 * empty placement id fails through the SDK error path; a given one loads on the main thread.
 */
public interface Ad {
}
