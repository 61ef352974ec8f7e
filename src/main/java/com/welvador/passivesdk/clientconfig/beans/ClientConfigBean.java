/*
 * Carries one client's configuration as plain fields with setters and getters and no checks,
 * defaults or conversions; each field stays null, or false for defaultHttp, until its setter runs,
 * and several getters read a field under a different name.
 */
package com.welvador.passivesdk.clientconfig.beans;

/**
 * Client Configuration
 */
public class ClientConfigBean {

	private String apkId;
	private String baseUrl;
	private String baseUrlUpload;
	private String clientName;
	private String httpSpeedTestServerDetails;
	/**
	 * Certificate validation is held as text, not a boolean, so callers must interpret its value
	 * themselves.
	 */
	private String validateCertificate;
	private String registeredByAndroidId;
	private boolean defaultHttp;
	private String twoFAEnable;
	private ClientFtpConfigbean ftpConfiguration;
	
	public String getApkId() {
		return apkId;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
	
	public String getBaseUploadUrl() {
		return baseUrlUpload;
	}

	/**
	 * Reads httpSpeedTestServerDetails, the field that setHttpSpeedTestServerDetails writes.
	 */
	public String getHttpServerDetails() {
		return httpSpeedTestServerDetails;
	}

	public void setHttpSpeedTestServerDetails(String httpSpeedTestServerDetails) {
		this.httpSpeedTestServerDetails = httpSpeedTestServerDetails;
	}
	
	/**
	 * Returns the twoFAEnable text stored by setTwoFAEnable.
	 */
	public String getTfaEnable() {
		return twoFAEnable;
	}

	public void setTwoFAEnable(String twoFAEnable) {
		this.twoFAEnable = twoFAEnable;
	}

	public void setValidateCertificate(String validateCertificate) {
		this.validateCertificate = validateCertificate;
	}

	public void setApkId(String apkId) {
		this.apkId = apkId;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setBaseUrlUpload(String baseUrlUpload) {
		this.baseUrlUpload = baseUrlUpload;
	}

	/**
	 * Returns the client name stored by setClientName, not a configuration object.
	 */
	public String getClientConfig() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getRegisteredByAndroidId() {
		return registeredByAndroidId;
	}

	public void setRegisteredByAndroidId(String registeredByAndroidId) {
		this.registeredByAndroidId = registeredByAndroidId;
	}

	/**
	 * Returns the text stored by setValidateCertificate.
	 */
	public String getCertificateValidation() {
		return validateCertificate;
	}
	
	public void setFtpConfiguration(ClientFtpConfigbean ftpConfiguration){
		this.ftpConfiguration = ftpConfiguration;
	}

	public void setDefaultHttp(boolean defaultHttp) {
		this.defaultHttp = defaultHttp;
	}
}
