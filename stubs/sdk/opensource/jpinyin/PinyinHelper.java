// Stand-in for opensource.jpinyin.PinyinHelper: hands on to com.github.stuxuhai.jpinyin.PinyinHelper (jpinyin 1.0).
package opensource.jpinyin;

public class PinyinHelper {

	public static String convertToPinyinString(String str, String separator, PinyinFormat pinyinFormat) {
		return com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(str, separator, pinyinFormat.format);
	}

	public static String getShortPinyin(String str) {
		return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
	}
}
