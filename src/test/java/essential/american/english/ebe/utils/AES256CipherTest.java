/*
 * Checks AES256Cipher's round trip. Encoding the same text with the same key always gives the same
 * output, decoding restores the text, and a different key gives different output. An empty string
 * comes back empty in both directions instead of throwing.
 */
package essential.american.english.ebe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AES256CipherTest {
    @Test
    public void encodingIsDeterministicReversibleAndKeyed() throws Exception {
        String code = AES256Cipher.AES_Encode("ˈæp.əl", "YOUR_AES256_KEY");
        assertEquals(code, AES256Cipher.AES_Encode("ˈæp.əl", "YOUR_AES256_KEY"));
        assertEquals("ˈæp.əl", AES256Cipher.AES_Decode(code, "YOUR_AES256_KEY"));
        assertNotEquals(code, AES256Cipher.AES_Encode("ˈæp.əl", "ANOTHER_KEY"));
        assertEquals("", AES256Cipher.AES_Decode("", "YOUR_AES256_KEY"));
        assertEquals("", AES256Cipher.AES_Encode("", "YOUR_AES256_KEY"));
    }
}
