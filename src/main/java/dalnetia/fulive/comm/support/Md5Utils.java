/*
 * Computes MD5 digests as 32-character lowercase hex strings, plus a salted variant that hashes
 * the hex of the input again with the salt appended. md5 encodes input as UTF-8 and returns an
 * empty string if MD5 is unavailable. md5Hex uses the platform default charset and returns null in
 * that case, so for non-ASCII input the two can differ.
 */
package dalnetia.fulive.comm.support;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {
	public static String md5(String strSrc){
		MessageDigest md5 = null;
		try{
			md5 = MessageDigest.getInstance("MD5");
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		
		byte[] bytes = strSrc.getBytes(Charset.forName("UTF-8"));
		
		byte[] md5Bytes = md5.digest(bytes);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++){
			// Masking maps a signed byte such as -1 to 255; values below 16 get a leading zero, so
			// 10 becomes "0a" and each byte yields exactly two characters.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16){
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toHexString(val));
		}
		return stringBuffer.toString();
	}

	/**
	 * MD5优化：“加盐” 的方法
	 */
	public static String md5Salted(String str, String salt) {
		String hex = md5Hex(str); // 执行一次MD5运算，得到一个32个字符的16进制字符串
		String str2 = hex + salt; // 把这32个字符作为原串，然后再加盐
		return md5Hex(str2); // 再执行一次MD5运算
	}
	/**
	 * md5 方法
	 */
	public static String md5Hex(String str) {
		byte[] bytes = str.getBytes();
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e','f' };
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5"); // 生成一个MD5计算摘要
			md5.update(bytes); // 计算md5函数
			bytes = md5.digest(); // digest()返回16字节的md5 hash值
			char str2[] = new char[16 * 2]; // 因为MD5的摘要码都是16字节，所以这里把1个字节分高低位各4位，转换成十六进制
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 16个字节共128位
				byte byte0 = bytes[i]; // 取第 i 个字节
				str2[k++] = hex[(byte0 >>> 4) & 0xf]; // 取字节中高 4 位的数字转换,
														// >>>为逻辑右移，将符号位一起右移
				str2[k++] = hex[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			String s = new String(str2); // 换后的结果转换为字符串
			return s; // 返回结果
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
