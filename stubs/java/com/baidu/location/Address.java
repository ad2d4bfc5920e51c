// Stand-in for the Baidu location SDK's Address (not served): province, city and the full address text.
package com.baidu.location;

public final class Address {
    public final String province;
    public final String city;
    public final String address;

    public Address(String province, String city, String address) {
        this.province = province;
        this.city = city;
        this.address = address;
    }
}
