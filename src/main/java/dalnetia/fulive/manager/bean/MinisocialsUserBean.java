/*
 * Plain holder of a social user's profile as strings plus a numeric groupId; every String field
 * starts null and the setters store values as given. getRealNickname is the one derived value: it
 * chooses a display name by trying nickname, phone and email in that order and falls back to
 * accountName.
 */
package dalnetia.fulive.manager.bean;

import dalnetia.fulive.comm.support.AppUtil;

public class MinisocialsUserBean {
    /**
     * uid and accountName are separate strings; only accountName takes part in getRealNickname.
     */
    private String uid;
    private String accountName;
    private String gender;
    /**
     * Each *Visible field sits beside the value named before it and is kept as text; no method
     * here reads it.
     */
    private String genderVisible;
    private String nickName;
    private String portraitUrl;
    private String email;
    private String phone;
    private String region;
    private String regionVisible;
    private String introduction;
    private String birthday;
    private String birthdayVisible;
    private String homepage;
    private String homepageVisible;
    /**
     * contract and contractVisible follow the same value-plus-visibility pairing as the other
     * profile fields.
     */
    private String contract;
    private String contractVisible;
    /**
     * groupId is the only non-String field and starts at 0.
     */
    private int groupId;

    public String getAccountName() {
        return accountName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthdayVisible() {
        return birthdayVisible;
    }

    public String getContract() {
        return contract;
    }

    public String getContractVisible() {
        return contractVisible;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderVisible() {
        return genderVisible;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getHomepageVisible() {
        return homepageVisible;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * Returns the first of nickname, phone and email that AppUtil.isNotBlank accepts. accountName
     * is the last resort and is returned without any check. Example: if nickName fails the check
     * and phone "555" passes, "555" is returned even when email is also set.
     */
    public String getRealNickname() {
        String realNickname;
        if (AppUtil.isNotBlank(getNickName())) {
            realNickname = getNickName();
        } else if (AppUtil.isNotBlank(getPhone())) {
            realNickname = getPhone();
        } else if (AppUtil.isNotBlank(getEmail())) {
            realNickname = getEmail();
        } else {
            realNickname = getAccountName();
        }
        return realNickname;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionVisible() {
        return regionVisible;
    }

    public String getUid() {
        return uid;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayVisible(String birthdayVisible) {
        this.birthdayVisible = birthdayVisible;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setContractVisible(String contractVisible) {
        this.contractVisible = contractVisible;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderVisible(String genderVisible) {
        this.genderVisible = genderVisible;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setHomepageVisible(String homepageVisible) {
        this.homepageVisible = homepageVisible;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionVisible(String regionVisible) {
        this.regionVisible = regionVisible;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
