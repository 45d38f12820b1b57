/*
 * Converts Chinese text to uppercase pinyin without tones using pinyin4j, one syllable per
 * character separated by spaces, while other characters pass through. pinyinOf classifies one
 * character, toPinyin builds the string, and getPinyin caches results for whole strings in a
 * static HashMap.
 */
package net.velvilia.util;

import java.text.Collator;
import java.util.HashMap;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/*
 * 汉字转拼音
 */
public class PinyinUtil {
	private static final Collator collator = Collator.getInstance(Locale.CHINA);
	/**
	 * Output is uppercase, has no tone marks, and writes ü as v.
	 */
	private static final HanyuPinyinOutputFormat transliterator;
    private static HashMap<String, String> cache;
	
	static{
		transliterator = new HanyuPinyinOutputFormat(); 
		transliterator.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		transliterator.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		transliterator.setVCharType(HanyuPinyinVCharType.WITH_V);
		cache = new HashMap<String, String>(2000);
	}
	 
	private static String pinyinOf(char text) throws BadHanyuPinyinOutputFormatCombination{
		String pinyin = null;
	    // Returning null tells toPinyin to append the character uppercased.
	    if (text < 256) {//非汉字部分
	      pinyin = null;
	    } else {
	    	boolean isCJKCh = false;
	    	
	    	if(text < 13312){
	    		//低于该范围的字符保持原样
	    		isCJKCh = false;
	    	}else{
		    	// The Chinese collator orders characters by pinyin. Only characters from 阿 up to
		    	// the escaped bound, inclusive, are converted; others are returned unchanged.
		    	int i = collator.compare(Character.toString(text), "阿");
		    	if(i == 0 || (i > 0 && collator.compare(Character.toString(text), "\u84d9") <= 0)){
		    		//按拼音排序时落在首尾两个字之间的才转换
		    		isCJKCh = true;
		    	}else{
		    		isCJKCh = false;
		    	}
	    	}
	    	
	    	if(!isCJKCh){
	    		pinyin = Character.toString(text);
	    	}else{
	    		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(text, transliterator);
	    		if(pinyins != null){
	    			// A character with several readings uses the first. No reading leaves null, so
	    			// the character is appended uppercased.
	    			pinyin = pinyins[0];
	    		}
	    	}
	    }

	    return pinyin;
	}
	
	public static String getPinyin(String chinese) {
        // Keyed by the whole input string, so each distinct string is converted once and then
        // reused.
        String pinyin = cache.get(chinese);
        if (pinyin == null) {
            pinyin = toPinyin(chinese);
            cache.put(chinese, pinyin);
        }
        return pinyin;
    }

    public static String toPinyin(String chinese){
		StringBuilder pinyinName = new StringBuilder();
		String pinyin;
		try {
			for (int i = 0; i < chinese.length(); i++) {
			    pinyin = pinyinOf(chinese.charAt(i));
			    // Each syllable gets a space before it unless the builder is empty or already ends
			    // in a space, and a space after it. For example, 'x' followed by a character
			    // converting to ZHONG builds "X ZHONG ".
			    if(pinyin == null){
			    	pinyinName.append(Character.toString(chinese.charAt(i)).toUpperCase());
			    }else {
                    int len = pinyinName.length();
                    if (len > 0) {
                        if (pinyinName.charAt(len - 1) != ' ') {
                            pinyinName.append(" ");
                        }
                    }
			    	pinyinName.append(pinyin).append(" ");
			    }
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
        int len = pinyinName.length();
        if (len > 0) {
            // Drops the trailing space, so the example above returns "X ZHONG".
            if (pinyinName.charAt(len - 1) == ' ') {
                pinyinName.deleteCharAt(len - 1);
            }
        }
		return pinyinName.toString();
    }
	
}
