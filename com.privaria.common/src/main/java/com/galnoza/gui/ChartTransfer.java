package com.galnoza.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

/**
 * 
 * Slightly modified ByteArray transfer that
 * vends bytes after simply encoding with a for loop.
 *
 *
 * @see com.galnoza.gui.ChartTransferType
 */
@XmlRootElement
public class ChartTransfer extends ByteArrayTransfer {

	public static final String CHART_TYPE_NAME = "Chart_Transfer";
	/**
	 * registerType returns the same id for the same name, so every instance shares one id.
	 */
	public int chartTypeId = registerType(CHART_TYPE_NAME);

	/**
	 * Accepts only a non-empty ChartTransferType[] with no null elements.
	 */
	boolean checkMyType(Object object) {
		if (object == null || !(object instanceof ChartTransferType[])
				|| ((ChartTransferType[]) object).length == 0) {
			return false;
		}
		ChartTransferType[] myTypes = (ChartTransferType[]) object;
		for (int i = 0; i < myTypes.length; i++) {
			if (myTypes[i] == null)
				return false;
		}
		return true;
	}

	protected int[] getTypeIds() {
		return new int[] { chartTypeId };
	}

	protected String[] getTypeNames() {
		return new String[] { CHART_TYPE_NAME };
	}

	public void javaToNative(Object object, TransferData transferData) {
		// DND.error throws, so the code below runs only for valid data.
		if (!checkMyType(object) || !isSupportedType(transferData)) {
			DND.error(DND.ERROR_INVALID_DATA);
		}
		ChartTransferType[] chartTransferTypes = (ChartTransferType[]) object;
		
		try {
			// write data to a byte array and then ask super to convert to
			// pMedium
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream writeOut = new DataOutputStream(out);
			// Record layout, read back in the same order by nativeToJava: 8-byte id, two 1-byte
			// flags, 4-byte length, then the UTF-8 bytes of name. For example, a name "AB" takes
			// 8+1+1+4+2 = 16 bytes.
			int length = chartTransferTypes.length;
			for (int i = 0; i < length; i++) {
				writeOut.writeLong(chartTransferTypes[i].id);
				writeOut.writeBoolean(chartTransferTypes[i].isPortfolio);
				writeOut.writeBoolean(chartTransferTypes[i].isSymbol);
				// The length written is the UTF-8 byte count of name; name must be non-null.
				byte[] nameBytes = chartTransferTypes[i].name.getBytes(StandardCharsets.UTF_8);
				writeOut.writeInt(nameBytes.length);
				writeOut.write(nameBytes);
			}
			byte[] buffer = out.toByteArray();
			writeOut.close();

			super.javaToNative(buffer, transferData);
		} catch (IOException e) {
		}
	}

	public Object nativeToJava(TransferData transferData) {
		if (isSupportedType(transferData)) {

			byte[] buffer = (byte[]) super.nativeToJava(transferData);
			if (buffer == null)
				return null;
			ChartTransferType[] chartTransferTypes = new ChartTransferType[0];
			try {
				ByteArrayInputStream in = new ByteArrayInputStream(buffer);
				DataInputStream readIn = new DataInputStream(in);
				// Reads records until the buffer is used up; a truncated record throws
				// EOFException and the whole result becomes null.
				while (readIn.available() > 0) {
					ChartTransferType datum = new ChartTransferType();
					datum.id = readIn.readLong();
					datum.isPortfolio = readIn.readBoolean();
					datum.isSymbol = readIn.readBoolean();
					int numBytes = readIn.readInt();
					byte[] strBuf = new byte[numBytes];
					readIn.read(strBuf, 0, numBytes);
					datum.name = new String(strBuf, StandardCharsets.UTF_8);
					// append data to data[]
					ChartTransferType[] newChartTransferType = new ChartTransferType[chartTransferTypes.length + 1];
					System.arraycopy(chartTransferTypes, 0, newChartTransferType, 0,
							chartTransferTypes.length);
					newChartTransferType[chartTransferTypes.length] = datum;
					chartTransferTypes = newChartTransferType;
				}
				readIn.close();
				return chartTransferTypes;
			} catch (IOException ex) {
				return null;
			}
		}

		return null;
	}
}
