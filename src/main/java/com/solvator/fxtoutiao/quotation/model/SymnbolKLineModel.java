/*
 * Mutable data holder for one candlestick bar of a trading symbol: opening, closing, highest and
 * lowest price, volume, a time-range label and a date string, plus broker and symbol identifiers.
 * It also carries an average gain and an average loss, which neither constructor sets. The class
 * does no calculation. Values only pass in through the constructors or setters and out through the
 * getters.
 */
package com.solvator.fxtoutiao.quotation.model;

public class SymnbolKLineModel {
    private String Id;
    private int BrokerId;
    private String Symbol;
    private String SymbolId;
    private String TimeRang;
    private double OpeningQuotation;
    private double ClosingQuotation;
    private double Highest;
    private double Minimum;
    /**
     * Volume is kept as a String rather than a number, so callers must parse it themselves before
     * doing any arithmetic.
     */
    private String Volume;
    private String DateStr;
    /**
     * avagerGain and avagerLoss are only ever written through their setters, so they stay 0.0
     * until a caller fills them in.
     */
    private double avagerGain;
    private double avagerLoss;

    /**
     * Leaves every field at its Java default: null for the strings, 0 for BrokerId and 0.0 for the
     * prices and averages.
     */
    public SymnbolKLineModel(){

    }

    /**
     * Fills only the bar values. Id, Symbol, SymbolId and DateStr stay null, BrokerId stays 0 and
     * both averages stay 0.0 until their setters are called.
     */
    public SymnbolKLineModel(String TimeRang, double OpeningQuotation, double ClosingQuotation, double Highest, double Minimum, String Volume){
        this.TimeRang = TimeRang;
        this.OpeningQuotation = OpeningQuotation;
        this.ClosingQuotation = ClosingQuotation;
        this.Highest = Highest;
        this.Minimum = Minimum;
        this.Volume = Volume;
    }

    public double getAvagerGain() {
        return avagerGain;
    }

    public void setAvagerGain(double avagerGain) {
        this.avagerGain = avagerGain;
    }

    public double getAvagerLoss() {
        return avagerLoss;
    }

    public void setAvagerLoss(double avagerLoss) {
        this.avagerLoss = avagerLoss;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getBrokerId() {
        return BrokerId;
    }

    public void setBrokerId(int brokerId) {
        BrokerId = brokerId;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getSymbolId() {
        return SymbolId;
    }

    public void setSymbolId(String symbolId) {
        SymbolId = symbolId;
    }

    public String getTimeRang() {
        return TimeRang;
    }

    public void setTimeRang(String timeRang) {
        TimeRang = timeRang;
    }

    public double getOpeningQuotation() {
        return OpeningQuotation;
    }

    public void setOpeningQuotation(double openingQuotation) {
        OpeningQuotation = openingQuotation;
    }

    public double getClosingQuotation() {
        return ClosingQuotation;
    }

    public void setClosingQuotation(double closingQuotation) {
        ClosingQuotation = closingQuotation;
    }

    public double getHighest() {
        return Highest;
    }

    public void setHighest(double highest) {
        Highest = highest;
    }

    public double getMinimum() {
        return Minimum;
    }

    public void setMinimum(double minimum) {
        Minimum = minimum;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getDateStr() {
        return DateStr;
    }

    public void setDateStr(String dateStr) {
        DateStr = dateStr;
    }
}
