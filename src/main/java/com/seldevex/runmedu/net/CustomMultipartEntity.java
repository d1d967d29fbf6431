/*
 * Counts bytes as the multipart body is written and passes the running total to an optional
 * ProgressListener after every write.
 */
package com.seldevex.runmedu.net;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 可监听上传进度的multipart实体：每写出一段就把已写出的字节总数告诉ProgressListener
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A fresh wrapper per writeTo call, so the count restarts at 0 if the entity is written
		// again; the array write goes straight to out instead of FilterOutputStream's byte-by-byte
		// default, so no byte is counted twice.
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				if (listener != null) {
					listener.transferred(transferred);
				}
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				if (listener != null) {
					listener.transferred(transferred);
				}
			}
		});
	}

	public interface ProgressListener {
		void transferred(long num);
	}
}
