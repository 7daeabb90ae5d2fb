/*
 * Converts Chinese text to lowercase pinyin through a single shared ICU transliterator held by a
 * lazily created singleton.
 */
package com.project.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，音节之间有空格），用于城市按首字母排序
 */
public class CharacterParser {

    private static CharacterParser mInstance;

    /**
     * The rule first romanises Han characters, then strips tone marks down to plain ASCII.
     */
    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized CharacterParser getInstance() {
        if (mInstance == null) {
            mInstance = new CharacterParser();
        }
        return mInstance;
    }

    /** 转换失败或结果为空时返回null */
    public String convert(String chs) {
        if (chs == null || chs.isEmpty()) return null;
        String py = mTransliterator.transliterate(chs).trim();
        return py.isEmpty() ? null : py;
    }
}
