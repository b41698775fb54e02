/*
 * Stand-in for the 360 barcode library (com.qihoo360.barcode.libs), written from its callers:
 * what a decoder finds in one barcode. fromResult() reads it out of a result of the served zxing
 * library (com.google.zxing:core), which does the decoding and the vCard/MECARD parsing.
 */
package com.qihoo360.barcode.libs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public interface IBarcodeInfo {
    String getText();

    /** A one-dimensional (product) barcode rather than a 2-D code. */
    boolean isBarcode();

    /** A contact card (vCard, MECARD, ...). */
    boolean isVcard();

    String[] getEmails();

    String[] getUrls();

    String[] getPhones();

    String getOrganization();

    String getTitle();

    String[] getNotes();

    String getName();

    String getAddress();

    static IBarcodeInfo fromResult(final Result result) {
        final ParsedResult parsed = ResultParser.parseResult(result);
        final AddressBookParsedResult card = parsed.getType() == ParsedResultType.ADDRESSBOOK
                ? (AddressBookParsedResult) parsed : null;
        final BarcodeFormat format = result.getBarcodeFormat();
        return new IBarcodeInfo() {
            public String getText() {
                return result.getText();
            }

            public boolean isBarcode() {
                return format != BarcodeFormat.QR_CODE && format != BarcodeFormat.DATA_MATRIX
                        && format != BarcodeFormat.AZTEC && format != BarcodeFormat.PDF_417
                        && format != BarcodeFormat.MAXICODE;
            }

            public boolean isVcard() {
                return card != null;
            }

            public String[] getEmails() {
                return card == null ? null : card.getEmails();
            }

            public String[] getUrls() {
                return card == null ? null : card.getURLs();
            }

            public String[] getPhones() {
                return card == null ? null : card.getPhoneNumbers();
            }

            public String getOrganization() {
                return card == null ? null : card.getOrg();
            }

            public String getTitle() {
                return card == null ? null : card.getTitle();
            }

            public String[] getNotes() {
                return card == null || card.getNote() == null ? null : new String[]{card.getNote()};
            }

            public String getName() {
                return card == null || card.getNames() == null || card.getNames().length == 0 ? null : card.getNames()[0];
            }

            public String getAddress() {
                return card == null || card.getAddresses() == null || card.getAddresses().length == 0
                        ? null : card.getAddresses()[0];
            }
        };
    }
}
