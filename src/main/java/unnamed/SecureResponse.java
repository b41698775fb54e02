/*
 * Decodes a server reply made of a header, a 16-byte digest and an encrypted body, using the
 * secret given at construction. parse drives the whole path. decrypt checks the layout, decrypts
 * the body and verifies the digest into content. parseFields reads CRLF-separated name=value lines
 * into the public fields, and key is then decoded into data. parse returns 0 on success, or a
 * negative code for the stage that failed.
 */
package unnamed;

import android.text.TextUtils;

public class SecureResponse
{

    /**
     * -1 means not yet received; UrlVerifier treats index -1 as no usable response.
     */
    public int index = -1;
    public int errno = -1;
    public long expires;
    public int type;
    public byte[] data;
    private byte[] secret;
    private String content;
    private String key;

    public SecureResponse(byte secret[])
    {
        super();
        this.secret = secret;
    }

    /**
     * Returns -102 when decryption, the digest check or field parsing fails, or the text is empty.
     * It returns -103 when errno is non-zero, -104 when key is missing or decodes to nothing, and
     * -110 when any step throws.
     */
    public int parse(byte packet[])
    {
        int i = 0;
        try
        {
            if(decrypt(packet) && !TextUtils.isEmpty(content))
            {
                if(parseFields(content))
                {
                    if(errno == 0)
                    {
                        if(!TextUtils.isEmpty(key))
                        {
                            data = ByteUtils.decode(key);
                            if(data != null && data.length != 0) {
                                return i;
                            }
                        }
                        i = -104;
                    } else
                    {
                        i = -103;
                    }
                } else
                {
                    i = -102;
                }
            } else
            {
                i = -102;
            }
        }
        catch(Exception exception)
        {
            i = -110;
        }
        return i;
    }

    // layout: length at 2..5, errno at 12, digest at 14..29, encrypted payload from 30
    public boolean decrypt(byte packet[])
    {
        boolean ret = false;
        if(packet != null && packet.length >= 12)
        {
            byte lengthBytes[] = new byte[4];
            for(int i = 0; i < lengthBytes.length; i++) {
                lengthBytes[i] = packet[i + 2];
            }
            // The length field must be at least 18 and the packet at least 30 bytes; a packet of
            // exactly 30 bytes gives an empty encrypted array.
            if(ByteUtils.bytesToInt(lengthBytes, true) >= 12 + 6 && packet.length >= 12 + 6 + 12)
            {
                // errno is the signed byte at offset 12. A non-zero value returns false here, and
                // parse then reports -102.
                errno = packet[12];
                if(errno == 0)
                {
                    byte digest[] = new byte[16];
                    for(int j = 0; j < digest.length; j++) {
                        digest[j] = packet[j + 14];
                    }

                    byte encrypted[] = new byte[packet.length - 18 - 12];
                    for(int k = 12 + 6 + 12; k < packet.length; k++) {
                        encrypted[k - 18 - 12] = packet[k];
                    }
                    byte plain[] = Crypto.decrypt(secret, encrypted);
                    // content is set only when the digest of the decrypted bytes matches the
                    // packet's 16 bytes; on a mismatch it keeps its previous value.
                    if(ByteUtils.bytesEqual(Hash.digest(plain), digest))
                    {
                        content = null;
                        try
                        {
                            content = new String(plain, "UTF-8");
                            ret = true;
                        }
                        catch(Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Lines with no '=', or nothing after it, are skipped. Names match case-insensitively, an
     * empty name sets index, and unknown names are ignored. The value is the text between the
     * first and second '='. A number that fails to parse returns false, but fields set from
     * earlier lines stay set; true is returned even when no line matched.
     */
    private boolean parseFields(String response)
    {
        if(!TextUtils.isEmpty(response))
        {
            String lines[] = response.split("\r\n");
            if(lines != null && lines.length != 0)
            {
                try
                {
                    for(String line : lines)
                    {
                        String parts[] = line.split("=");
                        if(parts != null && parts.length > 1)
                        {
                            String name = parts[0];
                            String value = parts[1];
                            if(name.equalsIgnoreCase("errno")) {
                                errno = Integer.parseInt(value);
                            } else if(name.equalsIgnoreCase("expires")) {
                                expires = Long.parseLong(value);
                            } else if(name.equalsIgnoreCase("")) {
                                index = Integer.parseInt(value);
                            } else if(name.equalsIgnoreCase("type")) {
                                type = Integer.parseInt(value);
                            } else if(name.equalsIgnoreCase("key")) {
                                key = value;
                            }
                        }
                    }
                    return true;
                }
                catch(Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
}
