package com.welvador.passivesdk.holders;

/**
 * The test a passive record belongs to, written in the NR SIM 2 row of the CSV. Unset values are
 * null.
 */
public class TestInfo {

    private String runId;
    private String sampleId;
    private String testId;
    private String testCode;
    private String retryCount;
    private String testName;
    private String testType;
    private String testDetail;
    private String testGroup;
    private String testStatus;
    private String poi;
    private String validity;
    private String remarks;
    private String source;
    private String liveStatus;
    private String dataState;
    private String filePath;
    private String testMode;
    private String referenceSignal;
    private String technology;
    private String testLabel;
    private String operation;
    private boolean indoor;

    public String getRunId() {
        return runId;
    }

    public String getSampleId() {
        return sampleId;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestCode() {
        return testCode;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestType() {
        return testType;
    }

    public String getTestDetail() {
        return testDetail;
    }

    public String getTestGroup() {
        return testGroup;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public String getPoi() {
        return poi;
    }

    public String getValidity() {
        return validity;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSource() {
        return source;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getDataState() {
        return dataState;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTestMode() {
        return testMode;
    }

    public String getReferenceSignal() {
        return referenceSignal;
    }

    public String getTechnology() {
        return technology;
    }

    public String getTestLabel() {
        return testLabel;
    }

    public String getOperation() {
        return operation;
    }

    public boolean isIndoor() {
        return indoor;
    }
}
