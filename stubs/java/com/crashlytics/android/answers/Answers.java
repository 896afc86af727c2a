package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Answers kit (not served here): it reports nothing.
 */
public class Answers extends Kit {
}
