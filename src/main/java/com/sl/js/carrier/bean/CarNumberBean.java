/*
 * Gson target for the plate answer. words_result is null when the answer lacks it, so check it
 * before calling getNumber.
 */
package com.sl.js.carrier.bean;

/**
 * The plate recognition answer: {"words_result":{"number":"..."}}.
 */
public class CarNumberBean {
    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
