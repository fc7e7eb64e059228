/*
 * Holds one lending-product record for a list whose rows extend MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library. It is a plain mutable bean: every private field has a
 * getter that returns it and a setter that stores the argument without checks, so any value, null
 * strings included, passes through unchanged. Two int constants name the loan and banner row
 * kinds. Ranges are held in paired fields: minimum and maximum amounts as doubles, and minimum and
 * maximum periods as ints, each period with its own unit field, plus a separate periodUnit.
 */
package com.talvavia.qmwallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BorrowBean extends MultiItemEntity {


   /**
    * Loan rows get 1 and banner rows get 2. The values only need to differ, and no member of this
    * class reads them.
    */
   public static final int ITEM_LOAN = 1;
    public static final int ITEM_BANNER = 2;

    private String businessName;
    private String logo;
    /**
     * These counts are long while id and count are int, so they can pass 2,147,483,647 without
     * overflowing.
     */
    private long pv;
    private long uv;
    private int id;
    /**
     * Rates, amounts, the fee and the success rate are doubles, so a value such as 0.05 is stored
     * as the nearest binary fraction, not exactly.
     */
    private double rateDay;
    private double maxAmounts;
    /**
     * This is the unit for maxPeriod. minPeriod has its own periodUnitForMin, so the two ends of a
     * range can use different units.
     */
    private int periodUnitForMax;
    private int maxPeriod;
    private String registerUrl;
    private double loanFee;
    private int type;
    /**
     * This flag and the other need flags are ints, not booleans, so the bean keeps whatever
     * integer it is given.
     */
    private int needSesameSeeds;
    private String neededMaterials;
    private String productFeature;
    /**
     * Kept as a string; nothing in this class parses it as a date.
     */
    private String enterTime;
    private int status;
    private String neededConditions;
    private double successRate;
    private int needCreditCard;
    private int needWork;
    private int needIdentityCard;
    private double minAmounts;
    private int periodUnitForMin;
    private int minPeriod;
    private int count;
    /**
     * A third period unit, held apart from the max and min units. Nothing in this class links it
     * to them.
     */
    private int periodUnit;
    private String aboutInfo;

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public long getUv() {
        return uv;
    }

    public void setUv(long uv) {
        this.uv = uv;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getNeedSesameSeeds() {
        return needSesameSeeds;
    }

    public void setNeedSesameSeeds(int needSesameSeeds) {
        this.needSesameSeeds = needSesameSeeds;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNeededMaterials() {
        return neededMaterials;
    }

    public void setNeededMaterials(String neededMaterials) {
        this.neededMaterials = neededMaterials;
    }

    public String getProductFeature() {
        return productFeature;
    }

    public void setProductFeature(String productFeature) {
        this.productFeature = productFeature;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public int getMinPeriod() {
        return minPeriod;
    }

    public void setMinPeriod(int minPeriod) {
        this.minPeriod = minPeriod;
    }

    public String getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(String aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    /**
     * The explicit no-argument constructor leaves every field at its default: strings are null and
     * numbers are zero.
     */
    public BorrowBean() {

    }


    public int getType() {
        return type;
    }

    /**
     * Writes only this class's own type field. Nothing here ties it to ITEM_LOAN or ITEM_BANNER.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMaxAmounts() {
        return maxAmounts;
    }

    public void setMaxAmounts(double maxAmounts) {
        this.maxAmounts = maxAmounts;
    }

    public int getNeedCreditCard() {
        return needCreditCard;
    }

    public void setNeedCreditCard(int needCreditCard) {
        this.needCreditCard = needCreditCard;
    }

    public int getNeedWork() {
        return needWork;
    }

    public void setNeedWork(int needWork) {
        this.needWork = needWork;
    }

    public int getNeedIdentityCard() {
        return needIdentityCard;
    }

    public void setNeedIdentityCard(int needIdentityCard) {
        this.needIdentityCard = needIdentityCard;
    }

    public String getNeededConditions() {
        return neededConditions;
    }

    public void setNeededConditions(String neededConditions) {
        this.neededConditions = neededConditions;
    }

    public double getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(double successRate) {
        this.successRate = successRate;
    }


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getMaxPeriod() {
        return maxPeriod;
    }

    public void setMaxPeriod(int maxPeriod) {
        this.maxPeriod = maxPeriod;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getRateDay() {
        return rateDay;
    }

    public void setRateDay(double rateDay) {
        this.rateDay = rateDay;
    }

    public double getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(double loanFee) {
        this.loanFee = loanFee;
    }

    public double getMinAmounts() {
        return minAmounts;
    }

    public void setMinAmounts(double minAmounts) {
        this.minAmounts = minAmounts;
    }

    public int getPeriodUnitForMax() {
        return periodUnitForMax;
    }

    public void setPeriodUnitForMax(int periodUnitForMax) {
        this.periodUnitForMax = periodUnitForMax;
    }

    public int getPeriodUnitForMin() {
        return periodUnitForMin;
    }

    public void setPeriodUnitForMin(int periodUnitForMin) {
        this.periodUnitForMin = periodUnitForMin;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public int getPeriodUnit() {
        return periodUnit;
    }

    /**
     * No range check is made, so any int, zero or negative included, is stored as given.
     */
    public void setPeriodUnit(int periodUnit) {
        this.periodUnit = periodUnit;
    }
}
