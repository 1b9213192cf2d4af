/*
 * Turns server data into the quotation models: symbol items into Symbol, and binary quote messages
 * into PriceEventResponse. Quote parsing reuses the event already held in
 * QuotationManager.priceEvents for that symbol.
 */
package com.solvator.fxtoutiao.quotation;

import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.quotation.model.SymbolItem;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.networklibrary.util.Logger;

public class QuoteConverter {
    /**
     * Copies fields one to one; ask and bid are formatted with the same integer from getD that is
     * stored as digits.
     */
    public static Symbol toSymbol(SymbolItem symbolItem) {
        Symbol symbol = new Symbol();
        symbol.setAsk(StringUtils.getStringByDigits(symbolItem.getA(), (int) symbolItem.getD()));
        symbol.setBid(StringUtils.getStringByDigits(symbolItem.getB(), (int) symbolItem.getD()));
        symbol.setDigits((int) symbolItem.getD());
        symbol.setOffersymb(symbolItem.getS());
        symbol.setMaxQuantity(symbolItem.getMaxQuantity());
        symbol.setMinQuantity(symbolItem.getMinQuantity());
        symbol.setMaxTrailingStep(symbolItem.getMaxTrailingStep());
        symbol.setMinTrailingStep(symbolItem.getMinTrailingStep());
        symbol.setCondDistEntryLimit(symbolItem.getCondDistEntryLimit());
        symbol.setCondDistEntryStop(symbolItem.getCondDistEntryStop());
        symbol.setCondDistLimitForTrade(symbolItem.getCondDistLimitForTrade());
        symbol.setCondDistStopForTrade(symbolItem.getCondDistStopForTrade());
        symbol.setBaseUnitSize(symbolItem.getBaseUnitSize());
        symbol.setInsType(symbolItem.getInsType());
        symbol.setLutime(symbolItem.getLutime());
        symbol.setMmr(symbolItem.getMmr());
        symbol.setOfferid(String.valueOf(symbolItem.getFm_id()));
        symbol.setPconcur(symbolItem.getC());
        symbol.setPointsize(symbolItem.getPointsize());
        symbol.setPipCost(symbolItem.getPipCost());
        // Any non-zero getTr value sets miss to true.
        symbol.setMiss(symbolItem.getTr() != 0);

        return symbol;
    }

    /**
     * Returns an event even when parsing fails, using zero prices and the offer symbol "unknow".
     */
    public static PriceEventResponse parsePriceEvent(byte[] binaryEvent) {
        PriceEventResponse event = null;
        try {
            MT4QuotaOuterClass.MT4Quota quote = MT4QuotaOuterClass.MT4Quota.parseFrom(binaryEvent);
            // getInstance creates the manager if none exists yet, so parsing can register it on
            // EventBus.
            if (null != QuotationManager.getInstance() && null != QuotationManager.getInstance().priceEvents) {
                //之前已经有PriceEventResponse了，赋值并返回此PriceEventResponse
                event = QuotationManager.getInstance().priceEvents.get(quote.getS());
            }

            if (event == null) {
                event = new PriceEventResponse();
            }

            // Updating a reused event in place means any holder of that object sees the new
            // prices.
            event.setAsk(String.valueOf(quote.getA()));
            event.setBid(String.valueOf(quote.getB()));
            event.setLutime(quote.getT());
            event.setOffersymb(quote.getS());
        } catch (Exception e) {
            Logger.error(e.toString());
            event = new PriceEventResponse();
            event.setAsk(String.valueOf(0));
            event.setBid(String.valueOf(0));
            event.setLutime(.0);
            event.setOffersymb("unknow");
        }
        return event;
    }
}
