// Stand-in for opensource.jpinyin.PinyinFormat: hands on to com.github.stuxuhai.jpinyin.PinyinFormat (jpinyin 1.0).
package opensource.jpinyin;

public class PinyinFormat {

	public static final PinyinFormat WITHOUT_TONE = new PinyinFormat(com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);

	final com.github.stuxuhai.jpinyin.PinyinFormat format;

	private PinyinFormat(com.github.stuxuhai.jpinyin.PinyinFormat format) {
		this.format = format;
	}
}
