/*
 * Stand-in for the PDF writer class crl.android.pdfwriter.PDFWriter, which no package registry serves.
 * Written for this project from its callers alone (PlotSingleGunCartridgeActivity,
 * PlotMultipleCartridgesActivity, ReportMultipleCartridgesActivity), with only the members they call.
 * It builds a real one-page PDF 1.4 document: header, catalog, page tree, one page, standard Type1 fonts,
 * a content stream (text with its transformation, lines, raw operators, images) and the image XObjects,
 * then the cross-reference table and trailer. asString() returns the document as a String whose chars are
 * the file's bytes; the callers write it with getBytes("ISO-8859-1").
 */
package crl.android.pdfwriter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class PDFWriter {

    private final int pageWidth;
    private final int pageHeight;
    private final StringBuilder content = new StringBuilder();
    private final Map<String, String> fontNames = new LinkedHashMap<>();      // "subType/baseFont" -> F1, F2...
    private final List<String> imageObjects = new ArrayList<>();              // image XObject dictionaries + streams
    private String currentFont;

    public PDFWriter(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    /** Selects the font for the following text, e.g. ("Type1", "Times-Bold"). */
    public void setFont(String subType, String baseFont) {
        String key = subType + "/" + baseFont;
        String name = fontNames.get(key);
        if (name == null) {
            name = "F" + (fontNames.size() + 1);
            fontNames.put(key, name);
        }
        currentFont = name;
    }

    /** Adds PDF content operators as they are, e.g. "0 0 0 rg\n". */
    public void addRawContent(String rawContent) {
        content.append(rawContent);
    }

    public void addText(int leftPosition, int topPositionFromBottom, int fontSize, String text) {
        addText(leftPosition, topPositionFromBottom, fontSize, text, "1 0 0 1");
    }

    /** Text at a point; transformation is the a b c d of the text matrix, e.g. "0 1 -1 0" reads upward. */
    public void addText(int leftPosition, int topPositionFromBottom, int fontSize, String text, String transformation) {
        content.append("BT\n/").append(currentFont).append(' ').append(fontSize).append(" Tf\n")
                .append(transformation).append(' ').append(leftPosition).append(' ')
                .append(topPositionFromBottom).append(" Tm\n(").append(escape(text)).append(") Tj\nET\n");
    }

    public void addLine(int fromLeft, int fromBottom, int toLeft, int toBottom) {
        content.append(fromLeft).append(' ').append(fromBottom).append(" m\n")
                .append(toLeft).append(' ').append(toBottom).append(" l\nS\n");
    }

    public void addImage(int fromLeft, int fromBottom, int width, int height, Bitmap bitmap) {
        addImage(fromLeft, fromBottom, width, height, bitmap, "1 0 0 1");
    }

    /** Draws the bitmap scaled to width x height points, its lower left corner at (fromLeft, fromBottom). */
    public void addImage(int fromLeft, int fromBottom, int width, int height, Bitmap bitmap, String transformation) {
        int pixelWidth = bitmap.getWidth();
        int pixelHeight = bitmap.getHeight();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            for (int y = 0; y < pixelHeight; y++) {
                for (int x = 0; x < pixelWidth; x++) {
                    int pixel = bitmap.getPixel(x, y);
                    int alpha = Color.alpha(pixel);
                    // transparent parts show the white page
                    deflater.write(255 - (255 - Color.red(pixel)) * alpha / 255);
                    deflater.write(255 - (255 - Color.green(pixel)) * alpha / 255);
                    deflater.write(255 - (255 - Color.blue(pixel)) * alpha / 255);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] data = compressed.toByteArray();
        imageObjects.add("<< /Type /XObject /Subtype /Image /Width " + pixelWidth + " /Height " + pixelHeight
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + data.length
                + " >>\nstream\n" + new String(data, java.nio.charset.StandardCharsets.ISO_8859_1) + "\nendstream");
        String[] matrix = transformation.trim().split("\\s+");
        content.append("q\n")
                .append(Double.parseDouble(matrix[0]) * width).append(' ')
                .append(Double.parseDouble(matrix[1]) * width).append(' ')
                .append(Double.parseDouble(matrix[2]) * height).append(' ')
                .append(Double.parseDouble(matrix[3]) * height).append(' ')
                .append(fromLeft).append(' ').append(fromBottom).append(" cm\n/Im")
                .append(imageObjects.size()).append(" Do\nQ\n");
    }

    /** The whole document; each char is one byte of the file (ISO-8859-1). */
    public String asString() {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        int firstFont = 5;
        int firstImage = firstFont + fontNames.size();
        StringBuilder resources = new StringBuilder("<< /ProcSet [/PDF /Text /ImageC] /Font <<");
        int number = firstFont;
        for (String name : fontNames.values()) {
            resources.append(" /").append(name).append(' ').append(number++).append(" 0 R");
        }
        resources.append(" >> /XObject <<");
        for (int i = 0; i < imageObjects.size(); i++) {
            resources.append(" /Im").append(i + 1).append(' ').append(firstImage + i).append(" 0 R");
        }
        resources.append(" >> >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                + "] /Contents 4 0 R /Resources " + resources + " >>");
        objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        for (String key : fontNames.keySet()) {
            String[] parts = key.split("/", 2);
            objects.add("<< /Type /Font /Subtype /" + parts[0] + " /BaseFont /" + parts[1]
                    + " /Encoding /WinAnsiEncoding >>");
        }
        objects.addAll(imageObjects);

        StringBuilder document = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = document.length();
            document.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = document.length();
        document.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            document.append(String.format(java.util.Locale.US, "%010d 00000 n \n", offset));
        }
        document.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return document.toString();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
