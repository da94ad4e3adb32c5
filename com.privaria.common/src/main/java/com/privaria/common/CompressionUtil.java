/*
 * Static helpers that take a byte array or a File and declare a byte-array result, but whose
 * bodies, like the private constructor, throw java.lang.Error as soon as they run. No call returns
 * data and none throws the declared IOException; since Error is not an Exception, a caller's catch
 * (IOException) or catch (Exception) block does not stop it.
 */
package com.privaria.common;

import java.io.File;
import java.io.IOException;

public class CompressionUtil {

	private CompressionUtil() {
		throw new Error("Unresolved compilation problems: \n"
				+ "	The import org.apache.commons.compress cannot be resolved\n"
				+ "	The import org.apache.commons.compress cannot be resolved\n"
				+ "	Resource specification not allowed here for source level below 1.7\n"
				+ "	GzipCompressorOutputStream cannot be resolved to a type\n"
				+ "	GzipCompressorOutputStream cannot be resolved to a type\n"
				+ "	Resource specification not allowed here for source level below 1.7\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n"
				+ "	Resource specification not allowed here for source level below 1.7\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n");
	}

	public static byte[] gzipCompress(byte[] input) throws IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	Resource specification not allowed here for source level below 1.7\n"
				+ "	GzipCompressorOutputStream cannot be resolved to a type\n"
				+ "	GzipCompressorOutputStream cannot be resolved to a type\n");
	}

	/**
	 * Spelled gzipUncompress, with a lower-case c, and taking a File; the byte-array variant below
	 * is gzipUnCompress, so the two are separate names rather than overloads.
	 */
	public static byte[] gzipUncompress(File compressedFile) throws IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	Resource specification not allowed here for source level below 1.7\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n");
	}

	public static byte[] gzipUnCompress(byte[] input) throws IOException {
		throw new Error("Unresolved compilation problems: \n"
				+ "	Resource specification not allowed here for source level below 1.7\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n"
				+ "	GzipCompressorInputStream cannot be resolved to a type\n");
	}
}
