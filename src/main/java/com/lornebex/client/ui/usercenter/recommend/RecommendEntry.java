/*
 * Plain data holder for one recommendation row, keeping phone, name and money as strings exactly
 * as given, so money is not parsed here. The no-argument constructor leaves all three fields null.
 */
package com.lornebex.client.ui.usercenter.recommend;

public class RecommendEntry {
    private String money;
    private String name;
    private String phone;

    public RecommendEntry() {
    }

    public RecommendEntry(String phone, String name, String money) {
        this.phone = phone;
        this.name = name;
        this.money = money;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return this.money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
