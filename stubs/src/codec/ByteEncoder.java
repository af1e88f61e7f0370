// Stand-in for the line-wrapping Base64 encoder codec.ByteEncoder (as sun.misc.BASE64Encoder wrote
// it): hands on to java.util.Base64's MIME encoder; 76 characters a line, every line ended by the
// line separator.
package codec;

import java.util.Base64;

public class ByteEncoder {

    public String encode(byte[] data) {
        String separator = System.lineSeparator();
        String text = Base64.getMimeEncoder(76, separator.getBytes()).encodeToString(data);
        return text.length() == 0 ? text : text + separator;
    }
}
