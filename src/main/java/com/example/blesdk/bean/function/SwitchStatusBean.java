/*
 * Holds one on/off notification flag per message source as a plain mutable bean: each boolean has
 * a getter and a setter, and toString prints every flag in declaration order. Every flag starts
 * false, as Java primitive fields do, until its setter is called. No method reads one flag when
 * another is set, so changing all leaves the per-source flags as they were, and changing a
 * per-source flag leaves all as it was. Whatever combines these flags into a single decision does
 * so outside this class.
 */
package com.example.blesdk.bean.function;

/**
 * 消息提醒开关，每个应用一个。
 */
public class SwitchStatusBean {
    /**
     * Each flag is independent storage. Adding a source means adding the field, its getter and
     * setter, and a toString entry, or the new flag will be missing from log output.
     */
    private boolean other;
    private boolean phoneCall;
    private boolean sms;
    private boolean email;
    private boolean skype;
    private boolean facebook;
    private boolean whatsApp;
    private boolean line;
    private boolean instagram;
    private boolean kakaoTalk;
    private boolean gmail;
    private boolean twitter;
    private boolean linkedin;
    private boolean weibo;
    /**
     * Starts with two capitals, so the accessors are isQQ and setQQ. By the JavaBeans decapitalize
     * rule, a name whose first two letters are uppercase keeps its case, so introspection reports
     * the property as QQ, not qQ.
     */
    private boolean QQ;
    private boolean weChat;
    private boolean band;
    private boolean telegram;
    private boolean between;
    private boolean naverCafe;
    private boolean youtube;
    private boolean netFlix;
    private boolean max;
    private boolean vk;
    /**
     * Kept as a separate field, not computed from the other flags: it can be true while every
     * per-source flag is false, and the reverse.
     */
    private boolean all;

    /**
     * Getters only return the stored field; they read no other flag and have no side effects, so
     * they can be called in any order.
     */
    public boolean isOther() {
        return other;
    }

    public boolean isPhoneCall() {
        return phoneCall;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isSkype() {
        return skype;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isWhatsApp() {
        return whatsApp;
    }

    public boolean isLine() {
        return line;
    }

    public boolean isInstagram() {
        return instagram;
    }

    public boolean isKakaoTalk() {
        return kakaoTalk;
    }

    public boolean isGmail() {
        return gmail;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public boolean isLinkedin() {
        return linkedin;
    }

    public boolean isWeibo() {
        return weibo;
    }

    public boolean isQQ() {
        return QQ;
    }

    public boolean isWeChat() {
        return weChat;
    }

    public boolean isBand() {
        return band;
    }

    public boolean isTelegram() {
        return telegram;
    }

    public boolean isBetween() {
        return between;
    }

    public boolean isNaverCafe() {
        return naverCafe;
    }

    public boolean isYoutube() {
        return youtube;
    }

    public boolean isNetFlix() {
        return netFlix;
    }

    public boolean isMax() {
        return max;
    }

    public boolean isVk() {
        return vk;
    }

    public boolean isAll() {
        return all;
    }

    /**
     * Setters store the argument as given, with no validation and no effect on any other field.
     * Setting the same value twice is harmless.
     */
    public void setOther(boolean other) {
        this.other = other;
    }

    public void setPhoneCall(boolean phoneCall) {
        this.phoneCall = phoneCall;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public void setWhatsApp(boolean whatsApp) {
        this.whatsApp = whatsApp;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public void setInstagram(boolean instagram) {
        this.instagram = instagram;
    }

    public void setKakaoTalk(boolean kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public void setGmail(boolean gmail) {
        this.gmail = gmail;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public void setWeibo(boolean weibo) {
        this.weibo = weibo;
    }

    public void setQQ(boolean QQ) {
        this.QQ = QQ;
    }

    public void setWeChat(boolean weChat) {
        this.weChat = weChat;
    }

    public void setBand(boolean band) {
        this.band = band;
    }

    public void setTelegram(boolean telegram) {
        this.telegram = telegram;
    }

    public void setBetween(boolean between) {
        this.between = between;
    }

    public void setNaverCafe(boolean naverCafe) {
        this.naverCafe = naverCafe;
    }

    public void setYoutube(boolean youtube) {
        this.youtube = youtube;
    }

    public void setNetFlix(boolean netFlix) {
        this.netFlix = netFlix;
    }

    public void setMax(boolean max) {
        this.max = max;
    }

    public void setVk(boolean vk) {
        this.vk = vk;
    }

    /**
     * Sets only this flag. To turn every source on or off, a caller must call each per-source
     * setter as well.
     */
    public void setAll(boolean all) {
        this.all = all;
    }

    @Override
    public String toString() {
        // Builds a fresh string on each call by concatenating all twenty-five flags. The order
        // follows the field declarations, which is what keeps log lines comparable.
        return "SwitchStatusBean{" +
                "other=" + other +
                ", phoneCall=" + phoneCall +
                ", sms=" + sms +
                ", email=" + email +
                ", skype=" + skype +
                ", facebook=" + facebook +
                ", whatsApp=" + whatsApp +
                ", line=" + line +
                ", instagram=" + instagram +
                ", kakaoTalk=" + kakaoTalk +
                ", gmail=" + gmail +
                ", twitter=" + twitter +
                ", linkedin=" + linkedin +
                ", weibo=" + weibo +
                ", QQ=" + QQ +
                ", weChat=" + weChat +
                ", band=" + band +
                ", telegram=" + telegram +
                ", between=" + between +
                ", naverCafe=" + naverCafe +
                ", youtube=" + youtube +
                ", netFlix=" + netFlix +
                ", max=" + max +
                ", vk=" + vk +
                ", all=" + all +
                '}';
    }
}
