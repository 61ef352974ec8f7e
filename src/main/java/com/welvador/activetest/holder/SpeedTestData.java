package com.welvador.activetest.holder;

/**
 * The last speed test result as the SDK's API hands it out. It has the fields of SpeedTestResult,
 * whose JSON the test writes when it completes.
 */
public class SpeedTestData extends SpeedTestResult {
}
