/*
 * Bill record that also serves as a list row: itemType marks it as an ordinary ITEM or a SECTION
 * header, and section rows carry a sectionName. The type and payType codes index directly into the
 * name arrays of the nested Type and PayType interfaces.
 */
package com.android.chargingstation.bean;

public class BillBean {
    /**
     * Values for itemType; the no-argument constructor leaves itemType 0, so a row is an ITEM
     * unless SECTION is set.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    private int itemType;
    private String sectionName;

    //账单类型: 1:充电 2:充值
    private int type;

    //账单id
    private String id;

    //账单创建时间
    private long createTime;

    //账单金额
    private int amount;

    //充电订单的交易号
    private String transactionNo;

    //开始充电时间戳
    private long chargeStart;

    //结束充电时间戳
    private long chargeEnd;

    //充电总电量
    private long totalPower;

    //支付方式 微信支付:1 支付宝:2 银联:3 充值卡:4 余额支付:5
    private int payType;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public BillBean(){

    }

    /**
     * Sets only the row kind; all bill fields keep their defaults (0 or null).
     */
    public BillBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Intended for header rows: the row kind plus the title shown for that section.
     */
    public BillBean(int itemType,String sectionName){
        this.itemType = itemType;
        this.sectionName = sectionName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public long getChargeStart() {
        return chargeStart;
    }

    public void setChargeStart(long chargeStart) {
        this.chargeStart = chargeStart;
    }

    public long getChargeEnd() {
        return chargeEnd;
    }

    public void setChargeEnd(long chargeEnd) {
        this.chargeEnd = chargeEnd;
    }

    public long getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(long totalPower) {
        this.totalPower = totalPower;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Public fields with no accessors, read and written directly by other code.
     */
    public int listPosition;
    public int sectionPosition;

    /**
     * names is indexed by the code, e.g. charge 1 gives "充电"; all 0 is a filter value meaning
     * every type.
     */
    public static interface Type{
        int all = 0;
        int charge = 1;
        int recharge = 2;
        String[] names = {"全部","充电","充值"};
    }

    /**
     * names has an empty entry at index 0 so each pay code indexes it directly, e.g. zhiFuBao 2
     * gives "支付宝支付".
     */
    public static interface PayType{
        int weiXin = 1;
        int zhiFuBao = 2;
        int yinLian = 3;
        int chongZhiKa = 4;
        int yuE = 5;
        String[] names = {"","微信支付", "支付宝支付", "银联支付", "充值卡支付", "余额支付"};
    }
}
