package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKIssue(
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
     * Gson matches the JSON string against LibraryTypes constant names; without the key the issue
     * stays discover.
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

    fun setNumber(value: String){
        _number = value
    }

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("date")
    private var _date:String = ""

    fun getDate (): String {
        return _date
    }

    fun setDate(value: String){
        _date = value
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
    fun setDesc(value: String){
        _desc = value
    }
    @SerializedName("title")
    private var _title:String = ""
    fun getTitle (): String {
        return _title
    }
    fun setTitle(value: String){
        _title = value
    }
    @SerializedName("byname")
    private var _byname:String = ""
    fun getByname () : String {
        return _byname
    }
    fun setByname(value: String){
        _byname = value
    }
    @SerializedName("volume")
    private var _volume:String = ""
    fun getVolume (): String {
        return _volume
    }
    fun setVolume(value: String){
        _volume = value
    }
    /**
     * -1 in this and the following offer and price fields marks a value the JSON did not supply; a
     * JSON null also leaves -1.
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
     * Defaults to true, as does sample, so an issue without these keys counts as no-promo and as a
     * sample.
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
