package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qihoo360.barcode.libs.BarcodeInfo;
import com.qihoo360.barcode.libs.IBarcodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Barcode scan, contact card: the fields the vCard screen shows and hands to the contacts app
 * ("name", "company", "email", "phone", "tertiary_phone", "job_title") come from the right parts
 * of the scanned card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanResultInfoTest {

    @Test
    public void aScannedCardFillsTheContactFields() {
        String card = "BEGIN:VCARD\nN:Doe;John\nTITLE:Boss\nORG:Acme;Sales\nTEL:111\nTEL:222\nTEL:333\n"
                + "EMAIL:john@example.com\nURL:http://example.com/john\nEND:VCARD";
        BarcodeInfo info = new BarcodeInfo(IBarcodeInfo.fromResult(new Result(card, null, null, BarcodeFormat.QR_CODE)));
        assertTrue(info.isVcard());

        ScanResultInfo r = ScanResultInfo.fromBarcodeInfo(info);
        assertEquals("John Doe", r.getContent());        // "name"
        assertEquals("Acme", r.getOrganization());       // "company"
        assertEquals("Sales", r.getPhone());             // department row
        assertEquals("john@example.com", r.getUrl());    // "email", mailed by the e-mail row
        assertEquals("111", r.getEmail());               // "phone"
        assertEquals("333", r.getAddress());             // "tertiary_phone"
        assertEquals("Boss", r.getName());               // "job_title"
        assertEquals("http://example.com/john", r.getNote()); // opened by the URL row
    }
}
