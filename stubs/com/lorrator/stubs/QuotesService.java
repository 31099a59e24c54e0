package com.lorrator.stubs;

import java.math.BigDecimal;

import javax.xml.soap.SOAPMessage;

/**
 * Stands in for the Quotes SAAJ service at <ctx>/quotes: the day's quote of the symbol, computed
 * from its trades in quotes.txt (symbol|date|previous close|time price volume|...).
 */
public class QuotesService extends SoapStandIn {

	protected String[][] answer(String symbol, String name, String cik, SOAPMessage reply) throws Exception {
		String[] r = row("quotes.txt", 0, symbol);
		BigDecimal open = null, low = null, high = null, last = null;
		long volume = 0;
		String time = "";
		for (int i = 3; i < r.length; i++) {
			String[] t = r[i].split(" ");
			last = new BigDecimal(t[1]);
			open = open == null ? last : open;
			low = low == null || last.compareTo(low) < 0 ? last : low;
			high = high == null || last.compareTo(high) > 0 ? last : high;
			volume += Long.parseLong(t[2]);
			time = t[0];
		}
		return new String[][] {{"last", "" + last}, {"date", r[1]}, {"time", time},
			{"change", "" + last.subtract(new BigDecimal(r[2]))}, {"open", "" + open}, {"low", "" + low},
			{"high", "" + high}, {"volume", "" + volume}};
	}
}
