/*
 * Describes a member's certification flag, card and member types, record, id and equity list; each
 * Equity's url is handed to the image loader.
 */
package com.app.pig.home.me.card.bean;

import com.app.pig.home.me.card.enums.CardType;
import com.app.pig.home.me.card.enums.MemberType;

import java.util.List;

public class Member {

    public static class Equity {
        public String id;
        public String content;
        public Object url;
    }

    public boolean isPassCertify;
    public CardType cardType;
    public MemberType memberType;
    public String memberRecord;
    public String memberId;
    public List<Equity> equityList;

}
