/*
 * Bundles a search type and keyword into one Search object posted on the search channel, so
 * observers read both from a single event. The empty constructor leaves both fields null.
 */
package com.app.pig.common.notify;

import com.app.pig.common.storage.enums.SearchType;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class SearchNotify {
    public static class Search{
        public SearchType searchType;
        public String keyWord;

        public Search() {
        }

        public Search(SearchType searchType, String keyWord) {
            this.searchType = searchType;
            this.keyWord = keyWord;
        }
    }

    public static void sendNotify(Search search) {
        LiveEventBus.get(EventKey.KEY_EVENT_SEARCH_KEY_WORD).post(search);
    }
}
