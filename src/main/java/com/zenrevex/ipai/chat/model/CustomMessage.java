package com.zenrevex.ipai.chat.model;

/**
 * 系统消息内容（TextMessage 的 extra 中的 JSON）
 * a 头像地址，b 内容，c 类型（a 订单，b 通知，c/d 用户，e/f 其他），d 是否可点击，
 * e 标题，f 订单号/通知id/用户id，g 订单id；time 为本地显示的时间
 */
public class CustomMessage {

    private String a;
    private String b;
    private String c;
    private boolean d;
    private String e;
    private String f;
    private String g;
    private String time;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public boolean getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
