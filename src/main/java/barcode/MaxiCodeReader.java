/*
 * Decodes a MaxiCode symbol from an image that holds only the symbol, and does so only when the
 * PURE_BARCODE hint is present. It takes the box around all black pixels, samples the fixed 33-row
 * by 30-column module grid in it, and rebuilds 144 six-bit codewords. The primary region is
 * corrected first because it holds the mode, which decides how the secondary region is corrected
 * and read. Modes 2 and 3 give a carrier message with postcode, country and service ahead of the
 * text, and modes 4 and 5 give plain text. Every other path throws a read or decode exception.
 */
package barcode;

import app.core.ResultKt;

import correction.ErrorCorrector;

import image.BitmapSource;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import matrix.BitMatrix;

import scan.DecodeException;
import scan.DecodeHint;
import scan.DecodeResult;
import scan.Decoder;
import scan.Format;
import scan.Point;
import scan.ReadException;
import scan.ResultKey;

import app.session.Preconditions;

public final class MaxiCodeReader implements Decoder {
    /**
     * Shared empty array used as the result points of every decode result.
     */
    public static final Point[] NO_POINTS = new Point[0];
    /**
     * Corrector reused across decode calls.
     */
    public final ErrorCorrector decoder = new ErrorCorrector();

    @Override
    public final DecodeResult decode(BitmapSource bitmapSource, Map<DecodeHint, ?> map) {
        try {
            // A null hint map, or one without PURE_BARCODE, goes straight to ReadException; no
            // search for a skewed or rotated symbol is made.
            if (map != null && map.containsKey(DecodeHint.PURE_BARCODE)) {
                BitMatrix matrix = bitmapSource.getBlackMatrix();
                // Bounding box of all set pixels
                int left = matrix.width;
                // Extremes start inverted (left = width, right = -1) so the first set pixel
                // replaces them; if no pixel is set they stay crossed and the rectangle is null.
                int top = matrix.height;
                int bottom = -1;
                int right = -1;
                for (int y = 0; y < matrix.height; y++) {
                    for (int word = 0; word < matrix.rowSize; word++) {
                        int bits = matrix.bits[(y * matrix.rowSize) + word];
                        if (bits != 0) {
                            if (y < top) {
                                top = y;
                            }
                            if (y > bottom) {
                                bottom = y;
                            }
                            // Each int word holds 32 pixels, so word 2 starts at x = 64.
                            int x32 = word << 5;
                            // A word is scanned for its lowest set bit only if it could move left:
                            // bits 0b1000 in word 2 stop the loop at bit 3, giving candidate 67.
                            if (x32 < left) {
                                int bit = 0;
                                while ((bits << (31 - bit)) == 0) {
                                    bit++;
                                }
                                int candidate = x32 + bit;
                                if (candidate < left) {
                                    left = candidate;
                                }
                            }
                            int lastX = x32 + 31;
                            if (lastX > right) {
                                int bit = 31;
                                // Scanning down from bit 31 finds the highest set bit; for 0b1000,
                                // bits >>> 3 is 1, so right can become x32 + 3. The loop ends
                                // because bits is nonzero.
                                while ((bits >>> bit) == 0) {
                                    bit--;
                                }
                                int candidate = x32 + bit;
                                if (candidate > right) {
                                    right = candidate;
                                }
                            }
                        }
                    }
                }
                // Width and height are inclusive: left 10 and right 75 give width 66.
                int[] enclosingRectangle = (right < left || bottom < top) ? null : new int[]{left, top, (right - left) + 1, (bottom - top) + 1};
                if (enclosingRectangle != null) {
                    int rectLeft = enclosingRectangle[0];
                    int rectTop = enclosingRectangle[1];
                    int rectWidth = enclosingRectangle[2];
                    int rectHeight = enclosingRectangle[3];
                    // Sample the 33 x 30 module grid; odd rows are shifted by half a module
                    int[] rowBits = new int[33];
                    for (int row = 0; row < 33; row++) {
                        // Samples fall at module centres: with rectHeight 66, row 0 reads y = top
                        // + 1 and row 1 reads y = top + 3.
                        int iy = (((rectHeight / 2) + (row * rectHeight)) / 33) + rectTop;
                        for (int column = 0; column < 30; column++) {
                            // Odd rows add half a module: with rectWidth 60, column 0 reads x =
                            // left + 1 on even rows and left + 2 on odd rows.
                            int ix = rectLeft + ((((rectWidth / 2) + (column * rectWidth)) + (((row & 1) * rectWidth) / 2)) / 30);
                            if (matrix.get(ix, iy)) {
                                // With only 30 columns, column / 32 is always 0, so each row fits
                                // in one int, bit n for column n.
                                int index = (row * 1) + (column / 32);
                                rowBits[index] = (1 << (column & 31)) | rowBits[index];
                            }
                        }
                    }
                    ErrorCorrector errorCorrector = this.decoder;
                    errorCorrector.getClass();
                    // Map each module to its bit within the 6-bit codewords
                    byte[] codewords = new byte[144];
                    for (int row = 0; row < 33; row++) {
                        int[] bitNumbers = Preconditions.BIT_NUMBERS[row];
                        for (int column = 0; column < 30; column++) {
                            // Modules whose table entry is negative add to no codeword.
                            int bit = bitNumbers[column];
                            if (bit >= 0 && ((rowBits[(row * 1) + (column / 32)] >>> (column & 31)) & 1) != 0) {
                                int index = bit / 6;
                                // Bits fill each codeword most significant first: bit 13 sets 1 <<
                                // 4 in codeword 2.
                                codewords[index] = (byte) ((1 << (5 - (bit % 6))) | codewords[index]);
                            }
                        }
                    }
                    // The primary region is corrected before the mode is read from the low four
                    // bits of codeword 0, so a damaged mode can be repaired first.
                    errorCorrector.correct(codewords, 0, 10, 10, 0);
                    int mode = codewords[0] & 15;
                    byte[] datawords;
                    if (mode == 2 || mode == 3 || mode == 4) {
                        // Modes 2 to 4 and mode 5 divide the secondary region differently; each is
                        // corrected in two passes over the same range, once with selector 1 and
                        // once with 2, and any other mode is rejected with DecodeException.
                        errorCorrector.correct(codewords, 20, 84, 40, 1);
                        errorCorrector.correct(codewords, 20, 84, 40, 2);
                        datawords = new byte[94];
                    } else if (mode == 5) {
                        errorCorrector.correct(codewords, 20, 68, 56, 1);
                        errorCorrector.correct(codewords, 20, 68, 56, 2);
                        datawords = new byte[78];
                    } else {
                        throw DecodeException.getInstance();
                    }
                    // Datawords keep codewords 0 to 9, skip 10 to 19, and take the rest from 20
                    // on: 10 + 84 = 94 for modes 2 to 4, 10 + 68 = 78 for mode 5.
                    System.arraycopy(codewords, 0, datawords, 0, 10);
                    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
                    StringBuilder sb = new StringBuilder(144);
                    if (mode == 2 || mode == 3) {
                        // Structured carrier message: postcode, country and service class
                        String postcode = mode == 2 ? new DecimalFormat("0000000000".substring(0, ResultKt.extractValue(datawords, new byte[]{39, 40, 41, 42, 31, 32}))).format((long) ResultKt.extractValue(datawords, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2})) : String.valueOf(new char[]{ResultKt.SETS[0].charAt(ResultKt.extractValue(datawords, new byte[]{39, 40, 41, 42, 31, 32})), ResultKt.SETS[0].charAt(ResultKt.extractValue(datawords, new byte[]{33, 34, 35, 36, 25, 26})), ResultKt.SETS[0].charAt(ResultKt.extractValue(datawords, new byte[]{27, 28, 29, 30, 19, 20})), ResultKt.SETS[0].charAt(ResultKt.extractValue(datawords, new byte[]{21, 22, 23, 24, 13, 14})), ResultKt.SETS[0].charAt(ResultKt.extractValue(datawords, new byte[]{15, 16, 17, 18, 7, 8})), ResultKt.SETS[0].charAt(ResultKt.extractValue(datawords, new byte[]{9, 10, 11, 12, 1, 2}))});
                        // Country and service class are always three digits, so a value of 7
                        // becomes 007.
                        NumberFormat decimalFormat = new DecimalFormat("000");
                        String country = decimalFormat.format((long) ResultKt.extractValue(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                        String service = decimalFormat.format((long) ResultKt.extractValue(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                        // The secondary text starts at dataword 10, right after the primary data.
                        sb.append(ResultKt.decodeText(datawords, 10, 84));
                        if (sb.toString().startsWith("[)>\u001e01\u001d")) {
                            sb.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                        } else {
                            sb.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                        }
                    } else if (mode == 4) {
                        // Modes 4 and 5 read text from dataword 1 to the end, skipping codeword 0,
                        // whose low bits hold the mode.
                        sb.append(ResultKt.decodeText(datawords, 1, 93));
                    } else if (mode == 5) {
                        sb.append(ResultKt.decodeText(datawords, 1, 77));
                    }
                    String text = sb.toString();
                    String level = String.valueOf(mode);
                    DecodeResult decodeResult = new DecodeResult(text, datawords, NO_POINTS, Format.MAXICODE);
                    // The mode number is reported as the error-correction level metadata, for
                    // example "4".
                    if (level != null) {
                        decodeResult.putMetadata(ResultKey.ERROR_CORRECTION_LEVEL, level);
                    }
                    return decodeResult;
                }
                throw ReadException.INSTANCE;
            }
            throw ReadException.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Nothing is cleared here; decode keeps its working arrays local to each call.
     */
    @Override
    public final void reset() {
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
