/*
 * Mirrors PKIssue through the same Gson-mapped backing fields and defaults. The differences are
 * that title is a nested PKTitle object, and that number, date and desc are read-only. byname and
 * volume are absent here. Price and offer fields still default to -1, so a missing key stays
 * distinct from zero. The class is Serializable, like the PKTitle it holds.
 */
package com.jaltabex.presskit.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PKIssueSC(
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

    @SerializedName("type")
    private var _type: LibraryTypes = LibraryTypes.discover

    val type: LibraryTypes get() {
        return _type
    }
    @SerializedName("id")
    private var _id:String = ""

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

    /**
     * Unlike in PKIssue, number has no setter, so only deserialization fills it.
     */
    val number: String get() {
        return _number
    }

    @SerializedName("date")
    private var _date:String = ""

    /**
     * date stays the raw JSON string and has no setter here.
     */
    val date: String get() {
        return _date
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
    @SerializedName("desc")
    private var _desc:String = ""
    val desc: String get() {
        return _desc
    }
    /**
     * The JSON "title" value is expected as an object and parsed into PKTitle. A new empty PKTitle
     * is the default, so title is not null when the key is absent.
     */
    @SerializedName("title")
    private var _title:PKTitle = PKTitle()
    var title: PKTitle get() {
        return _title
    }
    set(value) {
        _title = value
    }

    /**
     * -1 is the default for a missing key, as in PKIssue. A price of 0 therefore means the JSON
     * sent 0.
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
     * no_promo and sample both start true until the JSON overrides them.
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
    /**
     * pdf and articles are writable strings that default to empty.
     */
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
