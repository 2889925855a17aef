/*
 * Serializable contact record with name parts and their pinyin, mobile, email, gender, birthday,
 * dialing and country codes, and four slots that each pair an ID document type code with its
 * number. The static getContactType maps a type code from 1 to 7 to a named UserContactType, and
 * getUserContactTypeList gathers those seven for selection. A slot's type field holds the same
 * integer code that getContactType reads.
 */
package com.dallarel.app.bean.contact;

import com.dallarel.app.UserContactType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * contact
 */
public class Contact implements Serializable {
    private static final long serialVersionUID = 5114098024279383407L;
    /**
     * Static, so one list is shared by every Contact; it starts empty and nothing in this class
     * fills it.
     */
    public static ArrayList<String> ALL_TYPES = new ArrayList<String>();
           
    private long contactId;
    private String name;
    private String mobile;
    private String email;
    /**
     * Each of the four slots pairs a type code with its number; the default 0 maps to the empty
     * type in getContactType.
     */
    private int idCardType1;
    private String idCardNo1;
    private int idCardType2;
    private String idCardNo2;
    private int idCardType3;
    private String idCardNo3;
    private int idCardType4;
    private String idCardNo4;
    private String pinyin;
    /**
     * New contacts default to dialing code 86 and country CN until the setters change them.
     */
    private String phoneCode ="86";
    private String countryCode="CN";
    private String gender;
    /**
     * Kept as a plain string; no date format is checked here.
     */
    private String birthday;
    private String surname;       //姓
    private String pinyinSurname; //姓的拼音
    private String lastName ;     //名
    private String pinyinLastName; //名的拼音
    
    public long getContactId() {
        return contactId;
    }
    public void setContactId(long contactId) {
        this.contactId = contactId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    
    public int getIdCardType1() {
        return idCardType1;
    }
    public void setIdCardType1(int idCardType1) {
        this.idCardType1 = idCardType1;
    }
    public String getIdCardNo1() {
        return idCardNo1;
    }
    public void setIdCardNo1(String idCardNo1) {
        this.idCardNo1 = idCardNo1;
    }
    public int getIdCardType2() {
        return idCardType2;
    }
    public void setIdCardType2(int idCardType2) {
        this.idCardType2 = idCardType2;
    }
    public String getIdCardNo2() {
        return idCardNo2;
    }
    public void setIdCardNo2(String idCardNo2) {
        this.idCardNo2 = idCardNo2;
    }
    public int getIdCardType3() {
        return idCardType3;
    }
    public void setIdCardType3(int idCardType3) {
        this.idCardType3 = idCardType3;
    }
    public String getIdCardNo3() {
        return idCardNo3;
    }
    public void setIdCardNo3(String idCardNo3) {
        this.idCardNo3 = idCardNo3;
    }
    public int getIdCardType4() {
        return idCardType4;
    }
    public void setIdCardType4(int idCardType4) {
        this.idCardType4 = idCardType4;
    }
    public String getIdCardNo4() {
        return idCardNo4;
    }
    public void setIdCardNo4(String idCardNo4) {
        this.idCardNo4 = idCardNo4;
    }
    
    public String getPinyin() {
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }   
    public String getPhoneCode() {
        // String.valueOf on a null phoneCode returns the four-letter text "null" rather than null,
        // so callers never get a null from this getter.
        return String.valueOf(phoneCode);
    }
    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
    public String getCountryCode() {
        return countryCode;
    }
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    /**
     * Static access to the serialization id that must stay fixed for stored or passed contacts to
     * read back.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    
    public String getSurname() {
        return surname;
    }
    public void setSurname(String surname) {
        this.surname = surname;
    }
    public String getPinyinSurname() {
        return pinyinSurname;
    }
    public void setPinyinSurname(String pinyinSurname) {
        this.pinyinSurname = pinyinSurname;
    }
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public String getPinyinLastName() {
        return pinyinLastName;
    }
    public void setPinyinLastName(String pinyinLastName) {
        this.pinyinLastName = pinyinLastName;
    }
    
    
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getBirthday() {
        return birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    
    public static List<UserContactType> getUserContactTypeList() {
        // Builds new objects in code order 1 to 7 on each call; the empty type 0 is never
        // included.
        ArrayList<UserContactType> rtnVal = new ArrayList<UserContactType>();
        rtnVal.add(getContactType(1));
        rtnVal.add(getContactType(2));
        rtnVal.add(getContactType(3));
        rtnVal.add(getContactType(4));
        rtnVal.add(getContactType(5));
        rtnVal.add(getContactType(6));
        rtnVal.add(getContactType(7));
        return rtnVal;
    }
    
    /**
     * 按证件类型编号取证件类型，未知编号返回编号0的空类型
     */
    public static UserContactType getContactType(int type) {
        // Each call creates a new UserContactType, so repeated calls with the same code return
        // distinct objects.
        switch (type) {
        case 1:
            return new UserContactType("身份证", 1);
        case 2:
            return new UserContactType("护照", 2);
        case 3:
            return new UserContactType("军官证", 3);
        case 4:
            return new UserContactType("回乡证", 4);
        case 5:
            return new UserContactType("台胞证", 5);
        case 6:
            return new UserContactType("港澳通行证", 6);
        case 7:
            return new UserContactType("台湾通行证", 7);
        default:
            return new UserContactType("", 0);
        }
    }
}
