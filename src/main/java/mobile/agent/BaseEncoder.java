/*
 * Turns a byte array into text by handing it, up to three bytes at a time, to the subclass's
 * encodeLine, with a line break after every full 57-byte chunk. encode drives encodeStream, which
 * fills each chunk through readFully, and the collected output is decoded as ISO-8859-1.
 */
package mobile.agent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BaseEncoder {

    /** Stream that understands "printing" */
    private PrintStream pStream;

	/**
	 * Reads one byte at a time until the buffer is full or the stream ends, returning the count; 0
	 * means the stream was already exhausted, which ends encodeStream's loop.
	 */
	private static int readFully(InputStream in, byte buffer[]) throws IOException {
		int i = 0;
		int c;
		for (i=0;i<buffer.length;i++) {
			if ((c = in.read()) == -1) {
				break;
			}
			buffer[i]=(byte)c;
		}
		return i;
	}
    protected abstract void encodeLine(OutputStream outStream,
    		byte[] buffer, int offset, int length) throws IOException;

    // Input is consumed in chunks of 57 bytes, one output line each
    private void encodeStream(InputStream inStream, OutputStream outStream)
                   throws IOException {
	    int j;
    	int numBytes;
		byte[] tmpbuffer = new byte[57];
		pStream = new PrintStream(outStream);

		for (;;) {
	    	numBytes = readFully (inStream, tmpbuffer);
	    	if (numBytes == 0) {
	       		break;
	    	}
	    	// Only the last group of a chunk can be short: 58 bytes give a full chunk of 19 groups
	    	// and a line break, then a 1-byte chunk encoded as one 1-byte group.
	    	for (j = 0; j < numBytes; j += 3) {
	       		if ((j + 3) <= numBytes) {
		    		encodeLine (outStream, tmpbuffer, j, 3);
	       		} else {
                    encodeLine(outStream, tmpbuffer, j, numBytes - j);
                }
             }
             if (numBytes < 57)
                  break;
             pStream.println();
        }
    }

    public final String encode(byte []data) {
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    	ByteArrayInputStream inStream = new ByteArrayInputStream(data);
    	try {
	    	encodeStream(inStream, outStream);
	    	return outStream.toString("8859_1");
    	} catch (Exception e){
            throw new Error("CharacterEncoder.encode internal error");
    	}
    }
}
