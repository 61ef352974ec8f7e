package com.welvador.passivesdk.clientconfig.beans;

/**
 * FTP part of the client configuration.
 */
public class ClientFtpConfigbean {

	private String ftpHost;
	private String ftpUserName;
	private String ftpPassword;
	private String downloadFilePath;
	private String uploadFilePath;
	private String downloadFileName;

	public void setFtpHost(String ftpHost) {
		this.ftpHost = ftpHost;
	}

	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}

	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}
}
