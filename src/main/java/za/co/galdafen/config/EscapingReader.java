/*
 * Wraps a reader so that each backslash in its input comes out twice, letting IniWriter collapse
 * the pairs again when the file is written back. Reads pass through a PushbackReader one character
 * at a time, and the array reads are built on the single-character read. Skipping, marking,
 * resetting and CharBuffer reads all throw.
 */
package za.co.galdafen.config;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.nio.CharBuffer;

public class EscapingReader extends java.io.Reader {
	/**
	 * True just after a backslash has been returned and pushed back, so the next read hands out
	 * that copy without doubling it again.
	 */
	private boolean escaping = false;
	
	protected PushbackReader pushbackReader = null;
	
	public EscapingReader(Reader reader) {
		// A buffer of two is enough because read never holds back more than one character at a
		// time.
		pushbackReader = new PushbackReader(reader, 2);
	}
	
	@Override
	public int read(CharBuffer target) throws IOException {
		throw new RuntimeException("Operation Not Supported");
	}

	@Override
	public int read() throws IOException {
		int c = pushbackReader.read();
		// Each backslash is pushed back once, so it is returned twice
		if((!escaping) && c == '\\') {
			pushbackReader.unread(c);
			escaping = true;
		} else {
			escaping = false;
		}
		return c;
	}
	
	@Override
	public int read(char[] cbuf) throws IOException {
		return read(cbuf, 0, cbuf.length);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		int total = 0;
		for(int i = 0; i < len; i++) {
			int c = read();
			if(c != -1) {
				total = i + 1;
				cbuf[off + i] = (char)c;
			} else {
				if(total == 0) {
					total = -1;
				}
				break;
			}
		}
		return total;
	}

	@Override
	public void close() throws IOException {
		pushbackReader.close();
	}

	@Override
	public long skip(long n) throws IOException {
		throw new RuntimeException("Operation Not Supported");
	}

	@Override
	public boolean ready() throws IOException {
		return pushbackReader.ready();
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public void mark(int readAheadLimit) throws IOException {
		throw new RuntimeException("Operation Not Supported");
	}

	@Override
	public void reset() throws IOException {
		throw new RuntimeException("Operation Not Supported");
	}
}
