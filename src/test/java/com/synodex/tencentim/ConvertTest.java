/*
 * Checks Convert.genUserSig by undoing its output step by step: reversing three character swaps,
 * Base64-decoding, inflating and parsing JSON. It then recomputes HMAC-SHA256 over the same fields
 * to compare with the embedded signature.
 */
package com.synodex.tencentim;

import com.synodex.tencentim.model.Convert;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** genUserSig: the TLS 2.0 user signature that loginForSecretkey logs in with. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Test
    public void genUserSigIsUrlSafeBase64OfDeflatedJsonSignedWithTheSecretKey() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        String sig = Convert.genUserSig("t1u-amy", 1400000001, "t1u-secret");
        // No +, / or = may remain; the decode below maps * back to +, - to / and _ to =, the
        // inverse of that substitution.
        assertFalse(sig, sig.matches(".*[+/=].*"));
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.getDecoder().decode(sig.replace('*', '+').replace('-', '/').replace('_', '=')));
        byte[] buf = new byte[4096];
        // A single inflate into 4096 bytes must reach the end of the stream, so the JSON has to
        // fit in that buffer.
        int n = inflater.inflate(buf);
        assertTrue(inflater.finished());
        JSONObject j = new JSONObject(new String(buf, 0, n, StandardCharsets.UTF_8));
        assertEquals("2.0", j.getString("TLS.ver"));
        assertEquals("t1u-amy", j.getString("TLS.identifier"));
        assertEquals(1400000001, j.getInt("TLS.sdkappid"));
        long time = j.getLong("TLS.time");
        long expire = j.getLong("TLS.expire");
        // The issue time is bounded by clock readings in seconds taken before and after the call.
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000 && expire > 0);
        // The signed text lists identifier, sdkappid, time and expire in this order, each as
        // key:value followed by a newline, the last included; the signature itself is standard
        // Base64, not the swapped form.
        String content = "TLS.identifier:t1u-amy\nTLS.sdkappid:1400000001\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("t1u-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8))), j.getString("TLS.sig"));
    }
}
