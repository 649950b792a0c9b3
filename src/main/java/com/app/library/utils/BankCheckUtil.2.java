package com.app.library.utils;

import java.util.ArrayList;
import java.util.List;

public class BankCheckUtil {

    /**
     * Returns a new mutable list on each call, so callers may change it without affecting others.
     */
    public static List<String> getDefBankName(){
        List<String> bankList=new ArrayList<>();
        bankList.add("中国工商银行");
        bankList.add("中国农业银行");
        bankList.add("中国银行");
        bankList.add("中国建设银行");
        bankList.add("交通银行");
        bankList.add("中信银行");
        bankList.add("中国光大银行");
        bankList.add("华夏银行");
        bankList.add("广东发展银行");
        bankList.add("深圳发展银行");
        bankList.add("招商银行");
        bankList.add("上海浦东发展银行");
        bankList.add("兴业银行");
        bankList.add("民生银行");
        bankList.add("恒丰银行");
        bankList.add("浙商银行");
        bankList.add("渤海银行");
        bankList.add("鞍山市商业银行");
        bankList.add("包头市商业银行");
        bankList.add("北京银行");
        bankList.add("沧州市商业银行");
        bankList.add("长春市商业银行");
        bankList.add("长沙市商业银行");
        bankList.add("成都市商业银行");
        bankList.add("承德市商业银行");
        bankList.add("重庆市商业银行");
        bankList.add("大连银行");
        bankList.add("大庆市商业银行");
        bankList.add("丹东市商业银行");
        bankList.add("德阳市商业银行");
        bankList.add("东营市商业银行");
        bankList.add("鄂尔多斯市商业银行");
        bankList.add("福州市商业银行");
        bankList.add("抚顺市商业银行");
        bankList.add("阜新市商业银行");
        bankList.add("赣州市商业银行");
        bankList.add("贵阳市商业银行");
        bankList.add("桂林市商业银行");
        bankList.add("哈尔滨市商业银行");
        bankList.add("杭州市商业银行");
        bankList.add("衡阳市商业银行");
        bankList.add("呼和浩特市商业银行");
        bankList.add("湖州市商业银行");
        bankList.add("葫芦岛市商业银行");
        bankList.add("黄石市商业银行");
        bankList.add("徽商银行");
        bankList.add("吉林市商业银行");
        bankList.add("济南市商业银行");
        bankList.add("嘉兴市商业银行");
        bankList.add("江苏银行");
        bankList.add("焦作市商业银行");
        bankList.add("金华市商业银行");
        bankList.add("锦州市商业银行");
        bankList.add("荆州市商业银行");
        bankList.add("九江市商业银行");
        bankList.add("昆明市商业银行");
        bankList.add("莱芜市商业银行");
        bankList.add("兰州市商业银行");
        bankList.add("廊坊市商业银行");
        bankList.add("乐山市商业银行");
        bankList.add("辽阳市商业银行");
        bankList.add("柳州市商业银行");
        bankList.add("泸州市商业银行");
        bankList.add("洛阳市商业银行");
        bankList.add("牡丹江市商业银行");
        bankList.add("南昌市商业银行");
        bankList.add("南京银行");
        bankList.add("南宁市商业银行");
        bankList.add("宁波银行");
        bankList.add("盘锦市商业银行");
        bankList.add("齐齐哈尔市商业银行");
        bankList.add("秦皇岛市商业银行");
        bankList.add("青岛市商业银行");
        bankList.add("曲靖市商业银行");
        bankList.add("泉州市商业银行");
        bankList.add("日照市商业银行");
        bankList.add("上海银行");
        bankList.add("上饶市商业银行");
        bankList.add("绍兴市商业银行");
        bankList.add("深圳平安银行");
        bankList.add("盛京银行");
        bankList.add("石家庄市商业银行");
        bankList.add("台州市商业银行");
        bankList.add("唐山市商业银行");
        bankList.add("天津银行");
        bankList.add("铁岭市商业银行");
        bankList.add("潍坊市商业银行");
        bankList.add("温州市商业银行");
        bankList.add("乌海市商业银行");
        bankList.add("乌鲁木齐市商业银行");
        bankList.add("武汉市商业银行");
        bankList.add("厦门市商业银行");
        bankList.add("湘潭市商业银行");
        bankList.add("襄樊市商业银行");
        bankList.add("孝感市商业银行");
        bankList.add("新乡市商业银行");
        bankList.add("烟台市商业银行");
        bankList.add("宜昌市商业银行");
        bankList.add("银川市商业银行");
        bankList.add("营口市商业银行");
        bankList.add("玉溪市商业银行");
        bankList.add("岳阳市商业银行");
        bankList.add("张家口市商业银行");
        bankList.add("浙江稠州商业银行");
        bankList.add("浙江民泰商业银行");
        bankList.add("浙江泰隆商业银行");
        bankList.add("株洲市商业银行");
        bankList.add("遵义市商业银行");
        bankList.add("中国邮政储蓄银行");
        return bankList;
    }

	/**
	 * 验证银行卡卡号
	 */
	public static boolean checkBankCard(String cardId) {
		// Throws on null, and an empty string fails at substring; a one-character card leaves an
		// empty body, which returns 'N' and so false.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		if (bit == 'N') {
			return false;
		}
		// Only the last character is compared, so any digit string whose tail matches the computed
		// Luhn digit passes, whatever its length.
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	/**
	 * 注意：
	 * 10进制字符转为ascii码，需要加48
	 * <p>
	 * 从不含校验位的银行卡卡号采用 Luhn 校验算法获得校验位
	 */
	public static char getBankCardCheckCode(String nonCheckCodeBankCard) {
		// Any null, blank or non-digit input yields the sentinel 'N', which callers must test
		// before comparing it to a digit.
		if (nonCheckCodeBankCard == null
				|| nonCheckCodeBankCard.trim().length() == 0
				|| !nonCheckCodeBankCard.matches("\\d+")) {
			//如果传的不是数据返回N
			return 'N';
		}
		// The trim is redundant after the digit-only match, since leading or trailing spaces
		// already fail it.
		char[] chs = nonCheckCodeBankCard.trim().toCharArray();
		int luhmSum = 0;
		// Luhn walk from the rightmost digit: j counts positions from the right, so even j are
		// doubled because the check digit that will be appended takes the first undoubled slot.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				// Doubled digit folded to one digit by summing its digits, e.g. 7*2=14 gives
				// 1+4=5; values stay in 0..9.
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// Check digit makes the total a multiple of ten, e.g. sum 67 gives 10-7=3; a sum already
		// divisible by ten gives '0' rather than ten.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}

	/**
	 * 根据卡号前6位查找银行名称，未找到返回空字符串（多个匹配时取最后一个）
	 */
	public static String getNameOfBank(String cardId) {
		// Needs at least six characters or substring throws.
		String binNum = cardId.substring(0, 6);
		int index = -1;
		// No break, so when a prefix appears more than once the last index wins.
		for (int i = 0; i < BANKBIN.length; i++) {
			if (binNum.equals(BANKBIN[i])) {
				index = i;
			}
		}
		// Empty string means no known prefix.
		if (index == -1) {
			return "";
		}
		return BANKNAME[index];
	}
}
