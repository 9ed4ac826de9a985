package com.synodex.tencentim.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: runs the call file named by -Dcalls (default example/calls.txt) through
 * {@link Host} and prints what the module, its views and its events answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void runCalls() {
        new Host().runFile(System.getProperty("calls", "example/calls.txt"));
    }
}
