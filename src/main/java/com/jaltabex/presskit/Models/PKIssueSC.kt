package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Same JSON shape as PKIssue except title, which is an object here. number, date and desc have no
 * setters, and there is no byname or volume. No serialVersionUID is declared, so field changes
 * break stored instances.
 */
class PKIssueSC(
) : Serializable {
    @SerializedName("frequency")
    private var _frequency: Int = 0
    fun getFrequency (): Int{
        return _frequency
    }

    @SerializedName("issues_per_year")
    private var _issues_per_year: Int = 0
    fun getIssues_per_year (): Int{
        return _issues_per_year
    }

    @SerializedName("new")
    private var _new: Boolean = false
    fun getNew (): Boolean{
        return _new
    }

    /**
     * An absent type key leaves discover; the JSON string must match a LibraryTypes constant name.
     */
    @SerializedName("type")
    private var _type: LibraryTypes = LibraryTypes.discover

    fun getType (): LibraryTypes {
        return _type
    }
    @SerializedName("id")
    private var _id:String = ""

    fun getId (): String {
        return _id
    }

    fun setId(value: String){
        _id = value
    }
    @SerializedName("key")
    var key:String = ""

    @SerializedName("name")
    var name:String = ""

    @SerializedName("number")
    private var _number:String = ""

    fun getNumber (): String {
        return _number
    }

    /**
     * date stays the raw JSON string.
     */
    @SerializedName("date")
    private var _date:String = ""

    fun getDate (): String {
        return _date
    }
    @SerializedName("sku")
    private var _sku:String = ""
    fun getSku (): String {
        return _sku
    }
    @SerializedName("summary")
    private var _summary:String = ""
    fun getSummary (): String {
        return _summary
    }
    @SerializedName("description")
    private var _description:String = ""
    fun getDescription (): String {
        return _description
    }
    @SerializedName("desc")
    private var _desc:String = ""
    fun getDesc (): String {
        return _desc
    }
    /**
     * title arrives as a nested JSON object. PKTitle must stay Serializable, or Java-serializing
     * this issue throws NotSerializableException.
     */
    @SerializedName("title")
    private var _title:PKTitle = PKTitle()
    fun getTitle (): PKTitle {
        return _title
    }
    fun setTitle(value: PKTitle){
        _title = value
    }

    /**
     * -1 in the offer and price fields marks a value the JSON did not supply.
     */
    @SerializedName("unit_offer_id")
    private var _unit_offer_id:Int = -1
    fun getUnit_offer_id (): Int {
        return _unit_offer_id
    }
    @SerializedName("unit_price")
    private var _unit_price:Int = -1
    fun getUnit_price (): Int {
        return _unit_price
    }
    @SerializedName("sub_offer_id")
    private var _sub_offer_id:Int = -1
    fun getSub_offer_id (): Int {
        return _sub_offer_id
    }
    @SerializedName("sub_price")
    private var _sub_price:Int = -1
    fun getSub_price (): Int {
        return _sub_price
    }
    @SerializedName("price_newsstand")
    private var _price_newsstand:Int = -1
    fun getPrice_newsstand (): Int {
        return _price_newsstand
    }
    /**
     * no_promo and sample default to true when the key is absent.
     */
    @SerializedName("no_promo")
    private var _no_promo:Boolean = true
    fun getNo_promo (): Boolean{
        return _no_promo
    }
    @SerializedName("price")
    private var _price:Int = -1
    fun getPrice (): Int {
        return _price
    }
    @SerializedName("periodicity")
    private var _periodicity:String = ""
    fun getPeriodicity (): String{
        return _periodicity
    }
    @SerializedName("subcategory")
    private var _subcategory:String = ""
    fun getSubcategory (): String {
        return _subcategory
    }
    @SerializedName("sample")
    private var _sample:Boolean = true
    fun getSample (): Boolean {
        return _sample
    }
    fun setSample(value: Boolean){
        _sample = value
    }

    @SerializedName("pdf")
    private var _pdf:String = ""
    fun getPdf (): String{
        return _pdf
    }
    fun setPdf(value: String){
        _pdf = value
    }
    @SerializedName("articles")
    private var _articles:String = ""
    fun getArticles (): String{
        return _articles
    }
    fun setArticles(value: String){
        _articles = value
    }
}
