/*
 * Wraps another OkHttp RequestBody and reports the upload percentage to a listener. writeTo routes
 * the delegate's output through a CountingSink, which compares the bytes written so far with
 * contentLength.
 */
package app.net.http;

import app.http.request.ProgressListener;

import app.logging.AppLogger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Custom implementation of OKHttp RequestBody class for providing progress of upload/request.
 */
public class ProgressRequestBody extends RequestBody {
	private static final String TAG = ProgressRequestBody.class.getSimpleName();
	protected RequestBody delegate;
	protected ProgressListener listener;
	protected CountingSink countingSink;

	public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}

	/**
	 * Any exception from the delegate is logged and reported as -1, meaning unknown length, which
	 * also stops progress callbacks.
	 */
	@Override public long contentLength() {
		try {
			return delegate.contentLength();
		}
		catch (Exception e){
			AppLogger.logError(TAG, "Exception in contentLength : " + e.getMessage());
		}

		return -1;
	}

	@Override public MediaType contentType() {
		return delegate.contentType();
	}

	/**
	 * A new CountingSink per call restarts the count if the body is written again. The flush
	 * pushes buffered bytes through the counter before returning.
	 */
	@Override public void writeTo(BufferedSink sink) throws IOException {
		countingSink = new CountingSink(sink);
		BufferedSink bufferedSink = Okio.buffer(countingSink);
		delegate.writeTo(bufferedSink);
		bufferedSink.flush();
	}

	protected final class CountingSink extends ForwardingSink {
		private long bytesWritten = 0;

		public CountingSink(Sink delegate) {
			super(delegate);
		}

		@Override public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			bytesWritten += byteCount;
			// The percentage is truncated, so 333 of 1000 bytes gives 33. A length of zero or -1
			// sends no update.
			long length = contentLength();
			if (length > 0) {
				listener.onProgress((int) (100F * bytesWritten / length));
			}
		}
	}
}
