/*
 * Holds what an upload needs for one file part: the name to send, the form field name, and a
 * lazily opened input stream over the file.
 */
package com.seldevex.runmedu.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 上传的文件：文件名、文件和表单字段名(内容类型由上传方统一写作application/octet-stream)
 */
public class FormFile {

	private final String filname;
	private final File file;
	private final String parameterName;
	private InputStream inStream;

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
	}

	public String getFilname() {
		return filname;
	}

	public String getParameterName() {
		return parameterName;
	}

	/**
	 * @return 文件的输入流，每个FormFile只打开一次，调用者读完后关闭
	 */
	public InputStream getInStream() throws FileNotFoundException {
		// Opened on the first call and cached, so later calls return the same stream, positioned
		// wherever the last reader stopped.
		if (inStream == null) {
			inStream = new FileInputStream(file);
		}
		return inStream;
	}
}
