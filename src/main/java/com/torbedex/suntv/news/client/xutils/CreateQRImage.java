/*
 * Turns a text into a QR code bitmap: ZXing encodes it into a BitMatrix, the matrix is copied into
 * an ARGB pixel array, and the array fills a new bitmap. Only encoding errors are caught and
 * turned into null.
 */
package com.torbedex.suntv.news.client.xutils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class CreateQRImage {
	private static final int QR_SIZE = 300;

	/** A QR code of the text, QR_SIZE pixels square, black on white; null if it can't be made. */
	public static Bitmap Create2DCode(String text) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8, so non-ASCII text such as Chinese is encoded as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A quiet zone one module wide around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			// The size is read back from the matrix rather than assumed to be QR_SIZE.
			int w = matrix.getWidth(), h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major index: with w = 300, the cell at x = 5, y = 2 goes to 2 × 300 + 5
					// = 605.
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
