/*
 * Maps one issue from JSON with Gson. Each SerializedName key fills a private backing field, and a
 * public property exposes that field. Read-only properties can change only through
 * deserialization. Properties with setters, such as id, number, date, desc, title, byname, volume,
 * sample, pdf and articles, can be rewritten after parsing. The class has a no-argument
 * constructor, so Gson keeps the initial values for keys missing from the JSON. Being
 * Serializable, instances can pass through Java serialization.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKIssue(
) : Serializable {
    @SerializedName("frequency")
    private var _frequency: Int = 0
    val frequency: Int get() {
        return _frequency
    }

    @SerializedName("issues_per_year")
    private var _issues_per_year: Int = 0
    val issues_per_year: Int get() {
        return _issues_per_year
    }

    @SerializedName("new")
    private var _new: Boolean = false
    val new: Boolean get() {
        return _new
    }

    /**
     * Gson matches the JSON value to a LibraryTypes constant by name. When the key is missing, the
     * value stays discover.
     */
    @SerializedName("type")
    private var _type: LibraryTypes = LibraryTypes.discover

    val type: LibraryTypes get() {
        return _type
    }
    @SerializedName("id")
    private var _id:String = ""

    /**
     * This field has a setter, so callers can assign an id after parsing. The key and name fields
     * below are plain public properties with no backing field.
     */
    var id: String get() {
        return _id
    }

    set(value) {
        _id = value
    }
    @SerializedName("key")
    var key:String = ""

    @SerializedName("name")
    var name:String = ""

    @SerializedName("number")
    private var _number:String = ""

    var number: String get() {
        return _number
    }

    set(value) {
        _number = value
    }

    /**
     * The date is kept as the raw JSON string, unlike PKIssue2, which holds a Double.
     */
    @SerializedName("date")
    private var _date:String = ""

    var date: String get() {
        return _date
    }

    set(value) {
        _date = value
    }
    @SerializedName("sku")
    private var _sku:String = ""
    val sku: String get() {
        return _sku
    }
    @SerializedName("summary")
    private var _summary:String = ""
    val summary: String get() {
        return _summary
    }
    @SerializedName("description")
    private var _description:String = ""
    val description: String get() {
        return _description
    }
    /**
     * desc and description come from two separate JSON keys. Filling one never fills the other.
     */
    @SerializedName("desc")
    private var _desc:String = ""
    var desc: String get() {
        return _desc
    }
    set(value) {
        _desc = value
    }
    @SerializedName("title")
    private var _title:String = ""
    var title: String get() {
        return _title
    }
    set(value) {
        _title = value
    }
    /**
     * byname and volume exist only in this model and not in PKIssueSC. In this model, title is a
     * plain string.
     */
    @SerializedName("byname")
    private var _byname:String = ""
    var byname: String get() {
        return _byname
    }
    set(value) {
        _byname = value
    }
    @SerializedName("volume")
    private var _volume:String = ""
    var volume: String get() {
        return _volume
    }
    set(value) {
        _volume = value
    }
    /**
     * The offer ids and prices default to -1 rather than 0. This lets -1 mark a key missing from
     * the JSON, while a real price of 0 stays distinct.
     */
    @SerializedName("unit_offer_id")
    private var _unit_offer_id:Int = -1
    val unit_offer_id: Int get() {
        return _unit_offer_id
    }
    @SerializedName("unit_price")
    private var _unit_price:Int = -1
    val unit_price: Int get() {
        return _unit_price
    }
    @SerializedName("sub_offer_id")
    private var _sub_offer_id:Int = -1
    val sub_offer_id: Int get() {
        return _sub_offer_id
    }
    @SerializedName("sub_price")
    private var _sub_price:Int = -1
    val sub_price: Int get() {
        return _sub_price
    }
    @SerializedName("price_newsstand")
    private var _price_newsstand:Int = -1
    val price_newsstand: Int get() {
        return _price_newsstand
    }
    /**
     * no_promo defaults to true, so an issue counts as no-promo unless the JSON says false.
     */
    @SerializedName("no_promo")
    private var _no_promo:Boolean = true
    val no_promo: Boolean get() {
        return _no_promo
    }
    @SerializedName("price")
    private var _price:Int = -1
    val price: Int get() {
        return _price
    }
    @SerializedName("periodicity")
    private var _periodicity:String = ""
    val periodicity: String get() {
        return _periodicity
    }
    @SerializedName("subcategory")
    private var _subcategory:String = ""
    val subcategory: String get() {
        return _subcategory
    }
    /**
     * sample defaults to true until the JSON or a caller sets it.
     */
    @SerializedName("sample")
    private var _sample:Boolean = true
    var sample: Boolean get() {
        return _sample
    }
    set(value) {
        _sample = value
    }

    @SerializedName("pdf")
    private var _pdf:String = ""
    var pdf: String get() {
        return _pdf
    }
    set(value) {
        _pdf = value
    }
    @SerializedName("articles")
    private var _articles:String = ""
    var articles: String get() {
        return _articles
    }
    set(value) {
        _articles = value
    }
}
