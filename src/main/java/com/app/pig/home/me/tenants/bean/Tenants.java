/*
 * Holds everything entered while applying to settle in: Info, Qualification and Bank sections plus
 * a password. Each section keeps picture lists of PictureAdapter.ViewData for the screens. It also
 * has matching String fields, which TenantsManager fills with comma-joined uploaded urls before it
 * nulls the lists and sends the rest.
 */
package com.app.pig.home.me.tenants.bean;

import com.app.pig.home.me.tenants.adapter.PictureAdapter;

import java.io.Serializable;
import java.util.List;

public class Tenants implements Serializable {

    public String password;
    public Info info;
    public Qualification qualification;
    public Bank bank;

    public static class Info implements Serializable {
        public String name;
        public String houseNumber;
        public String contactPhone;
        public String contactPerson;
        public String hotPosition;
        public String latitude;
        public String longitude;
        public int categoryId;
        public String categoryName;
        public int areaId;
        public String areaName;
        public String addressDetail;
        public String openStartTime;
        public String openEndTime;
        public String facadeImg;
        public String environmentalImg;
        /**
         * Picture slots shown on screen. TenantsManager uploads facadeUrls into facadeImg and
         * storeUrls into environmentalImg.
         */
        public List<PictureAdapter.ViewData> facadeUrls;
        public List<PictureAdapter.ViewData> storeUrls;
    }

    public static class Qualification implements Serializable {
        public String socialCreditCode;
        public String legalPerson;
        public String legalPersonIdcard;
        public String businessLicense;
        public String license;
        public String idcardPositive;
        public String idcardReverse;
        /**
         * Uploaded in this order into businessLicense, license, idcardPositive and idcardReverse.
         */
        public List<PictureAdapter.ViewData> businessLicenseUrls;
        public List<PictureAdapter.ViewData> shopLicenseUrls;
        public List<PictureAdapter.ViewData> cardPositiveUrls;
        public List<PictureAdapter.ViewData> cardReverseUrls;
    }

    public static class Bank implements Serializable {
        public double yieldRatio;
        public String collectionName;
        public String bankName;
        public String bankCode;
        public String bankImgPositive;
        public String bankImgReverse;
        /**
         * Uploaded in this order into bankImgPositive and bankImgReverse.
         */
        public List<PictureAdapter.ViewData> bankCardPositiveUrls;
        public List<PictureAdapter.ViewData> bankCardReverseUrls;
    }

}
