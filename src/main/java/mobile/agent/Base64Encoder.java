package mobile.agent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 alphabet): each call turns one group of up to 3 bytes into 4 characters, a short
 * last group padded with '='.
 */
final class Base64Encoder extends BaseEncoder {

	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	protected void encodeLine(OutputStream outStream, byte[] buffer, int offset, int length)
			throws IOException {
		int bits = (buffer[offset] & 0xff) << 16;
		if (length > 1)
			bits |= (buffer[offset + 1] & 0xff) << 8;
		if (length > 2)
			bits |= buffer[offset + 2] & 0xff;
		for (int i = 0; i < 4; i++) {
			outStream.write(i <= length ? ALPHABET[(bits >> (18 - 6 * i)) & 0x3f] : '=');
		}
	}
}
