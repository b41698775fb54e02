package unnamed;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class Md5Util2 {
    /**
     * md5大写加密输出
     * @param toEncodeStr 待加密字符串
     */
    public static final String md5Uppercase(String toEncodeStr){
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

        try {
            byte[] strTemp = toEncodeStr.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char hexChars[] = new char[j*2];
            int k = 0;
            for (byte byte0 : md){
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hexChars);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获取MD5小写串
     */
    public static String md5Lowercase(String plainText) {
        String s = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(plainText.getBytes());
            byte tmp[] = md.digest();          // MD5 的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            StringBuffer strDigest = new StringBuffer("");
            for (int i = 0; i < tmp.length; i ++ ) {
                int value = tmp[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    strDigest.append("0");
                }
                strDigest.append(Integer.toHexString(value));
            }

            // MessageDigest 对象通过使用 update 方法处理数据， 使用指定的 byte 数组更新摘要
            // 最后通过计算最终的摘要值来完成哈希计算。对于给定数量的更新数据，digest 方法只能被调用一次。在调用 digest 之后， MessageDigest 对象被重新设置成其初始状态。
            s = strDigest.toString();
        } catch (Exception e) {
        }
        return s;
    }
}
